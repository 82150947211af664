/*
 * Removes one passenger from the order form. It drops the row view and takes the passenger out of
 * allPassengers and out of the selected or added list that holds it. It then recomputes the
 * insurance text and the price.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import com.jalrizo.yupbao.model.Passenger;

class PassengerRemoveListener implements View.OnClickListener {
  final FillOrderFormActivity activity;
    private final Passenger passenger;

    PassengerRemoveListener(FillOrderFormActivity activity, Passenger passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onClick(final View removeBtn) {
        // The clicked button's tag must hold its row view, since that tag is the view removed from
        // passengerContainer.
        activity.passengerContainer.removeView((View) (removeBtn.getTag()));
        activity.allPassengers.remove(passenger);
        if (activity.selectedPassengers.contains(passenger)) {
            activity.selectedPassengers.remove(passenger);
        } else if (activity.addedPassengers.contains(passenger)) {
            activity.addedPassengers.remove(passenger);
        }
        activity.updateInsuranceText();
        activity.refreshPriceDisplay();
    }
}
