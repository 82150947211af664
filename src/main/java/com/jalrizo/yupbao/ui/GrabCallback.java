/*
 * Handles the server reply to a grab-ticket request. It hides progress and shows the message. On
 * return code "999999" it saves the first passenger. It then either returns RESULT_OK when editing
 * or broadcasts ACTION_ADD_GRAB for a new entry, and finishes.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.content.Intent;

import com.jalrizo.yupbao.net.response.GrabResponse;

import net.rentarex.VolleyErrorListener;
import app.util.ImageFiles;
import app.util.UiUtil;

class GrabCallback extends VolleyErrorListener {
    final AutoTicketGradActivity activity;

    GrabCallback(AutoTicketGradActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleGrabResponse(GrabResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            UiUtil.showToast(response.getReturnMsg());
            if ("999999".equals(response.getReturnCode())) {
                /**
                 * 可以退出界面
                 */
                ImageFiles.saveLastPassenger(activity.passengers.get(0));
                // isUpdate decides between reporting back to the caller and notifying broadcast
                // receivers.
                if(activity.isUpdate){
                    activity.setResult(Activity.RESULT_OK);
                }
                else{
                    Intent intent = new Intent("ACTION_ADD_GRAB");
                    activity.sendBroadcast(intent);
                }
                activity.finish();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleGrabResponse((GrabResponse) response);
    }
}
