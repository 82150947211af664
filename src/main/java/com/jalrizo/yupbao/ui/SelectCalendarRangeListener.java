package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 区间日期选择监听
 */
class SelectCalendarRangeListener implements CalendarPickerView.OnDateSelectedListener {
    final SelectCalendarActivity activity;
    private final CalendarPickerView calendarView;

    SelectCalendarRangeListener(SelectCalendarActivity activity, CalendarPickerView calendarView) {
        this.activity = activity;
        this.calendarView = calendarView;
    }

    @Override
    public void onDateSelected(Date date) {
        System.out.println("onDateSelected");
        List<Date> dateList = calendarView.getSelectedDates();
        // A null or empty selection does nothing.
        if (dateList != null && dateList.size() != 0) {
            // Both dates use the yyyy-MM-dd format with the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if (dateList.size() > 1) {
                /**
                 * 返回参数
                 */
                Intent intent = new Intent();
                // The range comes back as every day from the first to the last, sorted: the first
                // becomes "date" and the last "back_date"; with a single tap the picker stays open.
                intent.putExtra("date", format.format(dateList.get(0)));
                intent.putExtra("back_date", format.format(dateList.get(dateList.size() - 1)));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onDateUnselected(Date date) {

    }
}
