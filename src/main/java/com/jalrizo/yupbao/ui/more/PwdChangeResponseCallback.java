/*
 * Handles the password change reply. It always hides the progress and shows the server message for
 * a non-null reply. When the return code is "999999" it clears the form and opens AccountActivity
 * with KEY_PWD_CHANGE set to "change". A null reply only hides the progress.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;

import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class PwdChangeResponseCallback extends VolleyErrorListener {

    final ModifyPwdFragment fragment;

    PwdChangeResponseCallback(ModifyPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handlePwdChangeResponse((BaseResponse) response);
    }

    public void handlePwdChangeResponse(BaseResponse response) {
        UiUtil.dismissProgress();

        if (response == null)
            return;

        UiUtil.showToast(response.returnMsg);

        if (response.returnCode.equals("999999")) {
            fragment.clearInputs();
            Intent intent = new Intent(fragment.activity, AccountActivity.class);
            intent.putExtra(ModifyPwdFragment.KEY_PWD_CHANGE, "change");
            fragment.activity.startActivity(intent);
        }
    }

}
