/*
 * Finishes the BaseFragmentActivity it was created with when its close button is tapped.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 关闭按钮点击
 */
class BaseFragmentCloseClickListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    BaseFragmentCloseClickListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
