package ui.adapter;

import android.view.View;

/**
 * Forwards a click to the holder's reload listener; does nothing while that listener is null.
 */
class ClickForwarder implements View.OnClickListener {
    final FlightPlanHolder owner;

    ClickForwarder(FlightPlanHolder flightPlanHolder) {
        owner = flightPlanHolder;
    }

    @Override
    public void onClick(View v) {
        if (owner.reloadListener != null) {
            owner.reloadListener.reload();
        }
    }
}
