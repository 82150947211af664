/*
 * Click listener that finishes the activity hosting the given AgencyTicketInfoFragment, which
 * closes the screen.
 */
package app.agency;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AgencyTicketInfoFragment activity;

    CloseClickListener(AgencyTicketInfoFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
