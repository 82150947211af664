/*
 * Toggles a TextView held in the clicked view's tag between GONE and VISIBLE; any state other than
 * GONE, including INVISIBLE, becomes GONE.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 显示切换
 */
class FillOrderToggleClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;

    FillOrderToggleClickListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView header = (TextView) view.getTag();
        if (header.getVisibility() == View.GONE) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }
}
