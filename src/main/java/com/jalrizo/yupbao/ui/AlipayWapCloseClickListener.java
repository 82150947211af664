/*
 * Closes the Alipay web payment screen when its close control is tapped, by finishing the
 * activity.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 关闭监听
 */
class AlipayWapCloseClickListener implements View.OnClickListener {
    final AlipayWapActivity activity;

    AlipayWapCloseClickListener(AlipayWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
