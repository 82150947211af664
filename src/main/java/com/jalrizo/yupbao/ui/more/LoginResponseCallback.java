/*
 * Handles the login reply. It hides the progress indicator and lets isTrue show the server message
 * and record the user. On success it passes the user id to the login fragment, sets RESULT_OK on
 * the host activity and finishes it. A missing reply stops right after the progress is hidden, and
 * a failure return code stops after the toast.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Activity;
import android.content.Intent;

import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.net.response.LoginResponse;

import net.rentarex.VolleyErrorListener;
import app.util.PreferenceStore;
import app.util.UiUtil;

/**
 * Login response callback..
 */
class LoginResponseCallback extends VolleyErrorListener {

    final LoginFragment loginActivity;

    LoginResponseCallback(LoginFragment activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast lets a null reply through, and handleLoginResponse then treats it as a failure.
        handleLoginResponse((LoginResponse) response);
    }

    public void handleLoginResponse(LoginResponse response) {
        UiUtil.dismissProgress();
        if (isTrue(response))
            return;
        loginActivity.broadcastUserId(String.valueOf(response.userInfo.getUserId()));
        loginActivity.activity.setResult(Activity.RESULT_OK);
        loginActivity.activity.finish();
    }

    /**
     * Shows the server message and stores the logged-in user.
     *
     * @return true when there is no response or the login did not succeed.
     */
    private boolean isTrue(LoginResponse response) {
        if (response == null) {
            return true;
        }

        UiUtil.showToast(response.returnMsg);
        if (!response.returnCode.equals("999999")) {
            return true;
        }

        Intent intent = new Intent("ACTION_USER_CHANGE");
        loginActivity.activity.sendBroadcast(intent);
        // An already set current user is kept; only when none exists is the reply's user stored,
        // together with its mobile number under "mobile_phone".
        if (CrashApplication.getCurrentUser() == null) {

            UserInfo userInfo = response.userInfo;
            PreferenceStore.putString("mobile_phone", userInfo.getMobileNo());
            CrashApplication.setCurrentUser(userInfo);
        }
        return false;
    }
}
