/*
 * Closes the current screen when the close button is tapped, by finishing the BaseActivity it was
 * created with.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 关闭按钮点击
 */
class BaseActivityCloseClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityCloseClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
