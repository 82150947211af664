/*
 * Shows a calendar picker configured from an Intent passed in the arguments under "intent", and
 * routes each selected date through CalendarSelectionListener to CalendarDateListener. onCreate
 * reads the arguments, then onViewCreated sets the selectable range, the selection mode and the
 * preselected dates from the Intent's extras. "go_date" picks a return date after a chosen
 * departure, "back_cal_date" switches to round-trip mode where the result goes to
 * DateResultListener, and otherwise a single date is preselected from "cal_date".
 */
package app.agency;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.jalrizo.yupbao.R;

import app.util.FormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarFragment extends BaseTitleFragment {

    /**
     * Same pattern as the formatter in CalendarSelectionListener, so the strings parsed here and
     * the strings produced there share one format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    CalendarPickerView calendarView;
    CalendarDateListener dateListener;

    private TextView selectedDateText;

    private View selectedView;

    private Bundle args;

    private Intent intent;

    public static interface DateResultListener {
        public void onDateChosen(String chosenDate);
    }

    DateResultListener listener;

    boolean roundTrip = false; // 为true时选中的日期交给监听器处理

    String goDate = ""; // 返程选择查看时的往程日期

    /**
     * Falls back to the current date both when FormatUtils.isPastDate reports the string as past
     * and when parsing fails, so stale or malformed input becomes today instead of an exception.
     */
    private Date parseDate(final String dateStr) {
        Date date = new Date();
        try {
            if (FormatUtils.isPastDate(dateStr)) {
                date = new Date();
            } else {
                date = dateFormat.parse(dateStr);
            }
        } catch (final ParseException e) {
            date = new Date();
            Log.e(tag, e.getMessage());
        }
        return date;
    }

    private void initViews(final View view) {
        selectedView = view.findViewById(R.id.view_selected);
        selectedDateText = (TextView) view.findViewById(R.id.tv_selected_date);
        calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);

        // Upper end of the selectable range: one year from now.
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Date date = new Date();
        Date backDate = null;
        if (intent != null) {
            selectedView.setVisibility(View.GONE);
            // Return-date case: the range starts at the departure date so that earlier days cannot
            // be picked, and the departure date is shown in the header strip.
            if (intent.hasExtra("go_date")) {
                goDate = intent.getStringExtra("go_date");
                date = parseDate(goDate);
                selectedView.setVisibility(View.VISIBLE);
                selectedDateText.setText(goDate);
                roundTrip = false;
            } else if (intent.hasExtra("back_cal_date")) {
                roundTrip = true;
                String goString = intent.getStringExtra("back_cal_date");
                backDate = parseDate(goString);
            } else {
                roundTrip = false;
            }
            // The range runs from date (today, or the departure date in the return case) to
            // nextYear.
            final CalendarPickerView.FluentInitializer calendarPickerView = calendarView.init(date,
                    nextYear.getTime());
            final String planDate = intent.getStringExtra("cal_date");
            if (intent.hasExtra("go_date")) {
                calendarPickerView.inMode(CalendarPickerView.SelectionMode.SINGLE);
            } else if (intent.hasExtra("back_cal_date")) {
                calendarPickerView.inMode(CalendarPickerView.SelectionMode.SINGLE);
                // Both the outbound date from "cal_date" and the return date are marked, so the
                // whole trip is shown.
                final Date frontDate = parseDate(planDate);
                calendarView.selectDate(frontDate, false);
                calendarView.selectDate(backDate, false);
            } else {
                calendarPickerView.inMode(CalendarPickerView.SelectionMode.SINGLE);
                final Date initDate = parseDate(planDate);
                calendarView.selectDate(initDate, false);
            }
        }

        // Created after the picker is set up; CalendarSelectionListener reads it through
        // owner.dateListener on every selection.
        dateListener = new CalendarDateListener(this);
        calendarView.setOnDateSelectedListener(new CalendarSelectionListener(this));
    }

    /**
     * In round-trip mode this has to be set before a date is picked, because CalendarDateListener
     * drops the choice when listener is null.
     */
    public void setListener(DateResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = this.getArguments();
        if (args != null) {
            intent = (Intent) args
                    .getParcelable("intent");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
