/*
 * Handles the reply to saving the profile form. On a "999999" code it copies the submitted name,
 * email, certificate number, type and gender into the current UserInfo and stores it back as the
 * current user. It then disables the confirm button. Any other code only shows the message.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class PerfectInformationCallback extends VolleyErrorListener {
    final PerfectInformationFragment owner;
    private final UserInfo userInfo;
    private final String certificateType;
    private final int gender;

    PerfectInformationCallback(PerfectInformationFragment owner, UserInfo userInfo, String certificateType, int gender) {
        this.owner = owner;
        this.userInfo = userInfo;
        this.certificateType = certificateType;
        this.gender = gender;
    }

    public void handleResponse(BaseResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            UiUtil.showToast(response.returnMsg);
            if (!"999999".equals(response.returnCode)) {
                return;
            }
            // Name, email and certificate number are read from the fragment when the reply
            // arrives, so they hold whatever the fragment's fields contain at that moment.
            userInfo.setCertificateNo(owner.certificateNo);
            userInfo.setCertificateType(certificateType);
            userInfo.setEmail(owner.email);
            userInfo.setChineseName(owner.chineseName);
            userInfo.setSex(String.valueOf(gender));
            CrashApplication.setCurrentUser(userInfo);
            owner.confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((BaseResponse) response);
    }
}
