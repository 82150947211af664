/*
 * A click listener with an empty onClick, so taps on the views it is set on have no effect.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

class PaymentNoOpClickListener implements View.OnClickListener {
    final PaymentActivity activity;

    PaymentNoOpClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
