/*
 * Opens the passenger editor for one passenger from the order form with request code 13, storing
 * the tapped row's index in editIndex first.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.model.Passenger;

/**
 * 点击乘机人进行修改
 */
class FillOrderPassengerClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;
    private final Passenger passenger;

    FillOrderPassengerClickListener(FillOrderFormActivity activity, Passenger passenger) {
        this.activity = activity;
        this.passenger = passenger;
    }

    @Override
    public void onClick(View v) {
        // The row index comes from the view's tag and must be an Integer; it is set before the new
        // screen starts.
        activity.editIndex = (Integer) v.getTag();
        //打开修改乘机人界面，传递passenger参数
        Intent intent = new Intent(activity, AddPassengersActivity.class);
        intent.putExtra("passenger", passenger);
        activity.startActivityForResult(intent, 13);
    }
}
