/*
 * A click on a payment channel row calls PaymentActivity.selectPayWay with the paired radio button
 * and the clicked view's tag, which must be a String.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.RadioButton;

class PaymentChannelClickListener implements View.OnClickListener {
	final PaymentActivity activity;
    private final RadioButton radioButton;

    PaymentChannelClickListener(PaymentActivity activity,
			RadioButton radioButton) {
		this.activity = activity;
		this.radioButton = radioButton;
	}

	@Override
    public void onClick(final View v) {
        activity.selectPayWay(radioButton, (String) v.getTag());
    }
}
