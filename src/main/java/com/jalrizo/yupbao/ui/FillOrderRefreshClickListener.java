/*
 * Resubmits the order by calling the form's submitOrder each time the refresh button is tapped.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 刷新提交按钮
 */
class FillOrderRefreshClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;

    FillOrderRefreshClickListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitOrder();
    }
}
