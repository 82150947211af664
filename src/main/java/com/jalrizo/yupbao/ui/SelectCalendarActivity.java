/*
 * Lets the user pick a departure date, or a departure and a return date, in a calendar that runs
 * from today to one year ahead. The back_cal_date extra switches to range mode, preselects both
 * dates and uses the range listener. Otherwise the single cal_date is selected and the single-date
 * listener is used.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.squareup.timessquare.CalendarPickerView;
import com.jalrizo.yupbao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util.FormatUtils;

public class SelectCalendarActivity extends BaseActivity {

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_calendar_layout);
		
		super.initBaseViews("选择出发日期", true, false);
		CalendarPickerView calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
		
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Date backDate = null;
		// init fixes the selectable span, and the mode and preselected dates are then set on the
		// initializer it returns.
		CalendarPickerView.FluentInitializer dateSelector = calendarView.init(new Date(), nextYear.getTime());
		
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("back_cal_date")){
				// Range mode retitles the screen, since it picks both dates.
				mMiddleText.setText("选择日期");
				dateSelector.inMode(CalendarPickerView.SelectionMode.RANGE);
				backDate = parseDate(intent.getStringExtra("back_cal_date"));
			} else {
				dateSelector.inMode(CalendarPickerView.SelectionMode.SINGLE);
			}
			
			String calDate = intent.getStringExtra("cal_date");
			if(intent.hasExtra("back_cal_date")){
				dateSelector.withSelectedDate(parseDate(calDate));
				dateSelector.withSelectedDate(backDate);
			} else {
				calendarView.selectDate(parseDate(calDate), false);
			}
		}
		
		if (intent != null && intent.hasExtra("back_cal_date")) {
			calendarView.setOnDateSelectedListener(new SelectCalendarRangeListener(this, calendarView));
		} else {
			calendarView.setOnDateSelectedListener(new SelectCalendarSingleDateListener(this));
		}
	}

	/**
	 * 解析日期
	 * @param curData
	 * @return
	 */
	private Date parseDate(String curData) {
		Date date;
		try {
			// Past dates would fall before the first selectable day, so they become today, as
			// unparsable strings do.
			if(FormatUtils.isPastDate(curData)){
				date = new Date();
			} else {
				date = dateFormat.parse(curData);
			}
		} catch (ParseException e) {
			date = new Date();
			Log.e(activityName, e.getMessage());
		}
		return date;
	}
}
