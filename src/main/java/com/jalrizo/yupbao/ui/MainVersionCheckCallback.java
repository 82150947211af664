/*
 * Handles the version-check reply for MainActivity: when returnCode is "999999" it shows an update
 * prompt whose body is the server's version text.
 */
package com.jalrizo.yupbao.ui;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

import com.jalrizo.yupbao.net.response.VersionResponse;

class MainVersionCheckCallback extends VolleyErrorListener {
  final MainActivity activity;

  MainVersionCheckCallback(MainActivity activity) {
    this.activity = activity;
  }

  public void handleResponse(VersionResponse response) {
      if (response != null) {
          if (response.returnCode.equals("999999")) {
              // The dismiss choice uses the activity's cancelListener and the update choice gets
              // an UpdateClickListener built with appAddress; any other code, or a null response,
              // shows nothing.
              UiUtil.showDeleteHint(UiUtil.currentActivity(), "更新提示",
                      response.vesionContent, activity.cancelListener, activity.new UpdateClickListener(
                              response.appAddress), "以后再说", "立即更新", false,
                      -1);
          }
      }
  }

    @Override
    public void onResponse(Object response) {
        handleResponse((VersionResponse) response);
    }
}
