/*
 * Starts logging out on a click. It shows a progress indicator, then posts a LogoutTask to the
 * activity's handler to run one second later.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

import app.util.UiUtil;

/**
 * 监听登出点击事件
 */
class AccountClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtil.showProgressInCurrent();
        // TODO 为何延迟其他压后再执行
        activity.handler.postDelayed(new LogoutTask(this), 1000);
    }
}
