/*
 * Returns the first date the user picks to the caller and closes the calendar screen.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 单日选择监听
 */
class SelectCalendarSingleDateListener implements CalendarPickerView.OnDateSelectedListener {
    final SelectCalendarActivity activity;

    SelectCalendarSingleDateListener(SelectCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        Intent intent = new Intent();
        // The date is sent under "date" as a yyyy-MM-dd string: four-digit year, then month and
        // day each padded to two digits, formatted with the default locale.
        intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDateUnselected(Date date) {
    }
}
