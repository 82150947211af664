package app.agency;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * Forwards each selection to the calendar view. Unselection is ignored.
 */
class CalendarSelectionListener implements CalendarPickerView.OnDateSelectedListener {
    final CalendarFragment owner;

    CalendarSelectionListener(final CalendarFragment calendarfragment) {
        owner = calendarfragment;
    }

    @Override
    public void onDateSelected(final Date date) {
        owner.calendarView.a(date);
    }

    @Override
    public void onDateUnselected(final Date date) {
    }
}
