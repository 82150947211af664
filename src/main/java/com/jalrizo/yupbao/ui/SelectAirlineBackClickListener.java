/*
 * Routes the close button through the airline screen's onBackPressed, so it behaves like the
 * system back key.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 关闭按钮
 */
class SelectAirlineBackClickListener implements View.OnClickListener {
    final SelectAirlineActivity activity;

    SelectAirlineBackClickListener(SelectAirlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
