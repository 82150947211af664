/*
 * Handles the reply to a verification code request. A "999999" code shows a sent toast. Any other
 * code shows the server message and resets the owner's countdown so the get-code button works
 * again. A null reply changes nothing.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.net.response.VerifyResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class VerifyCodeCallback extends VolleyErrorListener {
    final RegisterFragment owner;

    VerifyCodeCallback(RegisterFragment owner) {
        this.owner = owner;
    }

    public void handleResponse(VerifyResponse response) {
        if (response != null) {
            if ("999999".equals(response.getReturnCode())) {
                UiUtil.showToast("验证码发送成功！");
            } else {
                UiUtil.showToast(response.getReturnMsg());
                owner.resetCountdown(owner.countdownRunnable);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((VerifyResponse) response);
    }
}
