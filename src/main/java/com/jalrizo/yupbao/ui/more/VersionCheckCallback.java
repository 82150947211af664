/*
 * Receives the version check reply for SettingActivity. A non-null reply or a network error ends
 * the checking state through refreshVersionState. Only a "999999" code stores the update notes and
 * download address and shows the new-version icon; any other code toasts the message. A null reply
 * leaves the checking state and the progress bar as they are.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.net.response.VersionResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class VersionCheckCallback extends VolleyErrorListener {

    final SettingActivity activity;

    VersionCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(VersionResponse response) {
        if (response != null) {
            activity.refreshVersionState();
            if (response.returnCode.equals("999999")) {
                // SettingActivity.onClick reads these two fields to decide whether to offer an
                // update.
                activity.versionContent = response.vesionContent;
                activity.appAddress = response.appAddress;
                activity.newVersionIcon.setVisibility(View.VISIBLE);
            } else {
                UiUtil.showToast(response.returnMsg);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.refreshVersionState();
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((VersionResponse) response);
    }
}
