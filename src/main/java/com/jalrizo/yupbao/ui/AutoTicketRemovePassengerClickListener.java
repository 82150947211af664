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
        activity.passengerContainer.removeView((View) v.getTag());
        activity.passengers.remove(passenger);
        // Only one sublist is checked after a match, since a passenger belongs to at most one.
        if(activity.selectedPassengers.contains(passenger)){
            activity.selectedPassengers.remove(passenger);
        }
        else if(activity.extraPassengers.contains(passenger)){
            activity.extraPassengers.remove(passenger);
        }
    }
}
