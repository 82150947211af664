/*
 * Finishes a message-delete request for MessageDetailActivity. A status of 1 returns the
 * activity's position to the caller under "position" with RESULT_OK and closes the screen. Any
 * other status, or a failed request, hides the progress indicator and shows a translated error
 * toast.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.content.Intent;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteMsgRulerResp;
import com.mileno.http.callback.UmeCallback;

import app.util.UiUtil;

class MessageDeleteCallback implements UmeCallback {
    final MessageDetailActivity activity;

    MessageDeleteCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public void handleDeleteResult(DeleteMsgRulerResp resp) {
        UiUtil.dismissProgress();
        if (resp.getStatus() == 1) { // 删除成功
            Intent intent = new Intent();
            intent.putExtra("position", activity.position);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else { // 删除失败
              // Sending the failure through onFail keeps a single path for hiding progress and
              // showing the error.
              onFail("删除失败");
        }
    }
    
    
    
    @Override
    public void onFail(String msg) {
        UiUtil.dismissProgress();
        UiUtil.showToast(UiUtil.translateError(msg));
    }
    @Override
    public void onSuccess(S2cParamInf paramInf) {
        handleDeleteResult((DeleteMsgRulerResp) paramInf);
    }
    
}
