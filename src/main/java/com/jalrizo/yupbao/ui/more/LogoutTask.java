/*
 * Completes a logout for the activity held by an AccountClickListener. It hides progress, shows a
 * toast and broadcasts ACTION_USER_CHANGE, then stores user id 0 and clears the current user.
 * Finally it sends a user broadcast with the device id, sets RESULT_OK and finishes the activity.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Activity;
import android.content.Intent;

import com.jalrizo.yupbao.app.CrashApplication;

import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.UiUtil;

class LogoutTask implements Runnable {
    final AccountClickListener activity;

    LogoutTask(AccountClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtil.dismissProgress();
        UiUtil.showToast("已退出登录");

        // 广播
        Intent intent = new Intent("ACTION_USER_CHANGE");
        activity.activity.sendBroadcast(intent);

        PreferenceStore.putInt("user_id", 0);
        CrashApplication.setCurrentUser(null);
        activity.activity.sendUserBroadcast(AppUtils.getDeviceId2());
        activity.activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }
}
