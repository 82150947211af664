/*
 * Handles the registration reply. It hides the progress indicator and shows the message. On a
 * "999999" code it stops the countdown, passes the phone number to AccountActivity.forwardUserId
 * and clears the form.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class RegisterResponseCallback extends VolleyErrorListener {
    final RegisterFragment owner;
    private final String phone;

    RegisterResponseCallback(RegisterFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void handleResponse(BaseResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            UiUtil.showToast(response.returnMsg);
            String returnCode = response.returnCode;
            if ("999999".equals(returnCode)) {
                // 注册成功后，刷新页面
                owner.resetCountdown(owner.countdownRunnable);
                ((AccountActivity) owner.activity).forwardUserId(phone);
                owner.clearInputs();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((BaseResponse) response);
    }
}
