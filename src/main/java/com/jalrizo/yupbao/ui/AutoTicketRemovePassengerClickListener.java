/*
 * Removes a passenger from the auto-ticket screen. It drops the row view held in the tapped view's
 * tag, then removes the passenger from the full list and from whichever source list holds it.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import com.jalrizo.yupbao.model.Passenger;

/**
 * 删除乘机人
 */
class AutoTicketRemovePassengerClickListener implements View.OnClickListener {
    final AutoTicketGradActivity activity;
    private final Passenger passenger;

    AutoTicketRemovePassengerClickListener(AutoTicketGradActivity activity, Passenger passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        //从乘客容器中删除乘机人，并使列表同步
        activity.layoutPassenger.removeView((View) v.getTag());
        activity.passengers.remove(passenger);
        // Only one source list changes: if the passenger is in daoCheckPassengers, addPassengers
        // is not checked.
        if(activity.daoCheckPassengers.contains(passenger)){
            activity.daoCheckPassengers.remove(passenger);
        }
        else if(activity.addPassengers.contains(passenger)){
            activity.addPassengers.remove(passenger);
        }
    }
}
