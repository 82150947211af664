/*
 * Recomputes the shown price whenever either the separate or the together delivery radio button
 * becomes checked.
 */
package com.jalrizo.yupbao.ui;

import android.widget.RadioGroup;

import com.jalrizo.yupbao.R;

/**
 * 快递选择
 */
class FillOrderDeliveryCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FillOrderFormActivity activity;

    FillOrderDeliveryCheckedListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other checked ids in the group fall through the switch, so no refresh happens for them.
        switch (checkedId) {
            case R.id.fill_order_rb_separate_delivery:
            case R.id.fill_order_rb_together_delivery:
                activity.refreshPriceDisplay();
                break;
        }
    }
}
