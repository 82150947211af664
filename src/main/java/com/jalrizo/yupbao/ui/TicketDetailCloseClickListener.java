/*
 * Finishes the ticket detail screen when its back button is tapped.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 返回按钮
 */
class TicketDetailCloseClickListener implements View.OnClickListener {
    final TicketDeatilActivity activity;

    TicketDetailCloseClickListener(TicketDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
