/*
 * Turns a chosen date into the calendar's result. In round-trip mode it hands the yyyy-MM-dd
 * string to the fragment's listener. Otherwise it returns the date to the calling activity through
 * setResult and then finishes that activity.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

class CalendarDateListener {
    final CalendarFragment owner;

    CalendarDateListener(final CalendarFragment calendarfragment) {
        owner = calendarfragment;
    }

    public void onDateChosen(final String dateStr) {
        if (owner.roundTrip) {
            if (owner.listener != null) {
                owner.listener.onDateChosen(dateStr);
            }
        } else {
            final Intent data = new Intent();
            // A non-empty goDate means a return date is being picked, so the result carries goDate
            // under "date" and the new choice under "back_date".
            if (!TextUtils.isEmpty(owner.goDate)) {
                data.putExtra("back_date", dateStr);
                data.putExtra("date", owner.goDate);
            } else {
                data.putExtra("date", dateStr);
            }
            owner.activity.setResult(Activity.RESULT_OK, data);
            owner.activity.finish();
        }
    }
}
