/*
 * Opens the passenger editor with request code 13 for one passenger on the auto-ticket screen, and
 * first records which row was tapped.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.model.Passenger;

/**
 * 编辑乘机人
 */
class AutoTicketAddPassengerClickListener implements View.OnClickListener {
    final AutoTicketGradActivity activity;
    private final Passenger passenger;

    AutoTicketAddPassengerClickListener(AutoTicketGradActivity activity, Passenger passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag must hold the row index as an Integer, or this cast fails; it is
        // stored before the editor starts.
        activity.selectedIndex = (Integer) v.getTag();
        //打开修改乘机人界面，传递passenger参数
        Intent intent = new Intent(activity, AddPassengersActivity.class);
        intent.putExtra("passenger", passenger);
        activity.startActivityForResult(intent, 13);
    }
}
