package com.jalrizo.yupbao.ui;

import android.app.Activity;

import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

/**
 * Handles a plain server reply on the auto-ticket screen. It hides the progress indicator and
 * shows the reply's message. When the return code is "999999", it finishes the screen with
 * RESULT_OK.
 */
class BaseResponseCallback extends VolleyErrorListener {
    final AutoTicketGradActivity activity;

    BaseResponseCallback(AutoTicketGradActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleBaseResponse(BaseResponse response) {
        UiUtil.dismissProgress();
        // A null response only hides the progress; no message is shown and the screen stays open.
        if (response != null) {
            UiUtil.showToast(response.getReturnMsg());
            if ("999999".equals(response.getReturnCode())) {
                /**
                 * 可以退出界面
                 */
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request was set up to parse a BaseResponse.
        handleBaseResponse((BaseResponse) response);
    }
}
