/*
 * Leaves the order form. It sets the static canLeavePage flag, stores the first passenger as the
 * last one used when any exist, then finishes.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import app.util.ImageFiles;

/**
 * 关闭按钮
 */
class FillOrderCloseClickListener implements View.OnClickListener {
    final FillOrderFormActivity activity;

    FillOrderCloseClickListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        /**
         * 可以退出页面
         */
        FillOrderFormActivity.canLeavePage = true;
        // The size check keeps get(0) from failing on an empty list.
        if (activity.allPassengers.size() > 0) {
            ImageFiles.saveLastPassenger(activity.allPassengers.get(0));
        }
        activity.finish();
    }
}
