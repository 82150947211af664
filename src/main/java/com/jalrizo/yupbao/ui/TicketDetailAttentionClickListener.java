/*
 * Follows a flight. It records the attention_airline analytics event, then passes the stored
 * request to the free fragment's addFlightSub.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import com.mileno.data.c2s.impl.GetTicketListlRulerReq;

import analytics.Analytics;

/**
 * 关注
 */
class TicketDetailAttentionClickListener implements View.OnClickListener {
    final TicketDeatilActivity activity;
    private final GetTicketListlRulerReq request;

    TicketDetailAttentionClickListener(TicketDeatilActivity activity, GetTicketListlRulerReq request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEvent(activity, "attention_airline");
        activity.freeFragment.addFlightSub(request);
    }
}
