/*
 * Moves from payment to the order tracking screen and closes the payment screen.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;

import com.jalrizo.yupbao.ui.more.OrderManageActivity;

/**
 * 打开订单跟踪界面
 */
class OpenOrderManageRunnable implements Runnable {
    final PaymentActivity activity;

    OpenOrderManageRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, OrderManageActivity.class);
        // Without an order, the tracking screen opens with no payType or orderno extras.
        if(activity.order != null){
            intent.putExtra("payType", activity.payType);
            intent.putExtra("orderno", activity.order.getOrderno());
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
