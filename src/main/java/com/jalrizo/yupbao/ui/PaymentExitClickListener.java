/*
 * Abandons payment. It sets paid and the order form's canLeavePage flag, closes every screen
 * except the ticket detail, then closes this one.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import app.util.UiUtil;

/**
 * 放弃支付
 */
class PaymentExitClickListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentExitClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.paid = true;
        FillOrderFormActivity.canLeavePage = true;
        UiUtil.finishAllExceptTicketDetail();
        activity.finish();
    }
}
