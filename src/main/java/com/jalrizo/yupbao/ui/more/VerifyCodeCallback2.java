/*
 * Handles ForgetPasswordFragment's code reply: it shows the server message and stores the returned
 * code on "999999"; any other code stops the countdown and re-enables the button. A null reply
 * changes nothing.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.net.response.VerifyResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class VerifyCodeCallback2 extends VolleyErrorListener {
	final ForgetPasswordFragment fragment;

	VerifyCodeCallback2(final ForgetPasswordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleResponse(final VerifyResponse response) {
		if (response != null) {
			UiUtil.showToast(response.returnMsg);
			if (!response.returnCode.equals("999999")) {
				fragment.resetVerifyButton(fragment.countdownTask);
			} else {
				fragment.verifyCode = response.getVerifyCode();
			}
		}
	}

	@Override
	public void onResponse(final Object response) {
		handleResponse((VerifyResponse) response);
	}
}
