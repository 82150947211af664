/*
 * Routes taps on the back control through the web view screen's onBackPressed, so the screen's own
 * back handling applies.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 后退
 */
class BaseWebviewBackClickListener implements View.OnClickListener {
    final BaseWebviewActivity activity;

    BaseWebviewBackClickListener(BaseWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
