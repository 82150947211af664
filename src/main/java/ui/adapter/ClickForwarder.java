package ui.adapter;

import android.view.View;

/**
 * Forwards a click to the holder's action listener; does nothing while that listener is null.
 */
class ClickForwarder implements View.OnClickListener {
    final FlightPlanHolder owner;

    ClickForwarder(FlightPlanHolder flightPlanHolder) {
        owner = flightPlanHolder;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) {
            owner.actionListener.onAction();
        }
    }
}
