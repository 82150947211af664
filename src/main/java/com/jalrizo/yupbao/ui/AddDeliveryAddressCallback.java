/*
 * Handles the reply to an add-delivery-address request. It hides the progress indicator and shows
 * the server's message. On returnCode "999999" it reports RESULT_OK to the calling screen and
 * closes the activity.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

import com.jalrizo.yupbao.net.response.BaseResponse;

class AddDeliveryAddressCallback extends VolleyErrorListener {
  final AddDeliveryAddressActivity activity;

  AddDeliveryAddressCallback(AddDeliveryAddressActivity activity) {
    this.activity = activity;
  }
    
      /**
       * A non-null response always shows its returnMsg, whatever the code; a null response only
       * hides the progress indicator.
       */
      public void handleResponse(BaseResponse response) {
          UiUtil.dismissProgress();
          if (response != null) {
              UiUtil.showToast(response.returnMsg);
              if ("999999".equals(response.returnCode)) {
                  //返回上级页面
                  activity.setResult(Activity.RESULT_OK);
                  activity.finish();
              }
          }
      }
  
  @Override
  public void onResponse(Object response) {
      BaseResponse r = (BaseResponse) response;
      handleResponse(r);
  }
}
