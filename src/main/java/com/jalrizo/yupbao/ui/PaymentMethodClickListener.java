/*
 * Passes a tapped payment option to the payment screen; the clicked view must be a RadioButton
 * whose tag is a String naming the pay way.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.RadioButton;

/**
 * 支付方式点击监听
 */
class PaymentMethodClickListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentMethodClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RadioButton button = (RadioButton) v;
        String tag = (String) v.getTag();
        activity.selectPayWay(button, tag);
    }
}
