/*
 * Records a passenger's insurance choice when its checkbox changes and asks the insurance screen
 * to update which containers are shown.
 */
package com.jalrizo.yupbao.ui;

import android.widget.CompoundButton;

import com.jalrizo.yupbao.model.Passenger;

/**
 * 购买保险监听
 */
class InsuranceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AirTicketInsuranceActivity activity;
    private final Passenger passenger;

    InsuranceCheckedListener(AirTicketInsuranceActivity activity, Passenger passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        passenger.setInsuranceSelect(isChecked);
        // Runs after the flag is stored, so the visibility update sees the new choice.
        activity.updateContainerVisibility();
    }
}
