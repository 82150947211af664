/*
 * Handles the reply to a flight-number plan request. It follows the area callback, but the status
 * is an int and nothing is saved locally. Status 1 closes the fragment with a result. Every
 * outcome, including onFail with its translated error, dismisses the progress dialog and then
 * shows one toast.
 */
package app.agency;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByFlightNoRulerResp;
import com.mileno.http.callback.UmeCallback;
import app.util.FormatUtils;
import app.util.UiUtil;

class AddFlightByNoCallback implements UmeCallback {
  final FlightSubscribeFragment fragment;

  AddFlightByNoCallback(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  public void handleResponse(AddFlightSubByFlightNoRulerResp entity) {
    UiUtil.dismissProgress();
    String msg;
    switch (entity.getStatus()) {
      case 1: {
        // Only status 1 closes the screen. Its message always speaks of a modification, whatever
        // kind of request was sent.
        fragment.finishWithResult();
        msg = "成功修改";
        break;
      }
      case 4:
        msg = "已达到上限10条,请删除多余计划";
        break;
      case 2:
        msg = "没有符合该飞行计划的航班";
        break;
      case 5:
        msg = "已经存在一条相同的计划";
        break;
      case 0: {
        msg = "修改失败";
        break;
      }
      default: {
        msg = "修改失败";
      }
    }
    FormatUtils.showToastByText(fragment.activity, msg);
  }

  @Override
  public void onSuccess(S2cParamInf obj) {
    handleResponse((AddFlightSubByFlightNoRulerResp) obj);
  }

  @Override
  public void onFail(String msg) {
    UiUtil.dismissProgress();
    FormatUtils.showToastByText(fragment.activity, UiUtil.translateError(msg));
  }
}
