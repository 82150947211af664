/*
 * Handles FeedBackActivity's request reply: it hides progress, shows the server message and
 * finishes the activity only on return code "999999"; a null response just hides progress.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class FeedBackCallback extends VolleyErrorListener {
	final FeedBackActivity activity;
	FeedBackCallback(final FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleResponse(final BaseResponse response) {
		UiUtil.dismissProgress();
		if (response != null) {
			UiUtil.showToast(response.returnMsg);
			if (response.returnCode.equals("999999")) {
				activity.finish();
			}

		}
	}

	@Override
	public void onResponse(final Object response) {
		handleResponse((BaseResponse) response);
	}
}
