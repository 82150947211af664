/*
 * Adapter that CalendarFragment registers on its CalendarPickerView. It reads owner.dateListener
 * at each event, so that field has to be set before the first tap, which initViews ensures by
 * assigning it before registering this listener.
 */
package app.agency;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Forwards each selection, as yyyy-MM-dd, to the date listener. Unselection is ignored.
 */
class CalendarSelectionListener implements CalendarPickerView.OnDateSelectedListener {
    final CalendarFragment owner;

    CalendarSelectionListener(final CalendarFragment calendarfragment) {
        owner = calendarfragment;
    }

    @Override
    public void onDateSelected(final Date date) {
        owner.dateListener.onDateChosen(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
    }

    @Override
    public void onDateUnselected(final Date date) {
    }
}
