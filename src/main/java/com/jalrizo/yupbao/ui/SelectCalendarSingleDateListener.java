package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

/**
 * 单日选择监听
 */
class SelectCalendarSingleDateListener implements CalendarPickerView.j_2 {
    final SelectCalendarActivity activity;

    SelectCalendarSingleDateListener(SelectCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String date) {
        Intent intent = new Intent();
        intent.putExtra("date", date);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
