/*
 * Opens the account screen from the order form for a result, using request code 256 to identify
 * what comes back.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.ui.more.AccountActivity;

/**
 * 账户
 */
class FillOrderAccountClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;

    FillOrderAccountClickListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent addPassenger = new Intent(activity, AccountActivity.class);
        activity.startActivityForResult(addPassenger, 256);
    }
}
