/*
 * Confirms the order form: it sets the static canLeavePage flag and finishes with RESULT_OK, so
 * the caller sees a confirmation.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.view.View;

/**
 * 确认按钮
 */
class FillOrderConfirmClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;

    FillOrderConfirmClickListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FillOrderFormActivity.canLeavePage = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
