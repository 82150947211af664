/*
 * Handles the server reply to an area-based flight-plan add or change request made from
 * FlightSubscribeFragment. Both onSuccess and onFail dismiss the progress dialog first and end
 * with one toast. Only status 1 saves the plan through PlanDetailHelper and closes the fragment
 * with a result.
 */
package app.agency;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.http.callback.UmeCallback;
import app.util.FormatUtils;
import app.util.UiUtil;
import plan.PlanDetailHelper;

class AddFlightByAreaCallback implements UmeCallback {
  final FlightSubscribeFragment fragment;

  AddFlightByAreaCallback(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  public void handleResponse(AddFlightSubByAreaRulerResp entity) {
    UiUtil.dismissProgress();
    String msg = null;
    String statusStr = entity.getStatus();
    if (statusStr != null) {
      // The status arrives as a string and is parsed here. A null status skips the switch and gets
      // the add-or-modify failure message below.
      int status = Integer.parseInt(statusStr);
      switch (status) {
        case 1: {
          msg = fragment.isModifyingPlan() ? "修改成功" : "添加成功";
          PlanDetailHelper.save(fragment.toPlanDetail(entity));
          fragment.finishWithResult();
          break;
        }
        // Codes 2, 4 and 5 only choose a message. Nothing is saved and the screen stays open.
        case 4:
          msg = "已达到上限10条,请删除多余计划";
          break;
        case 2:
          msg = "没有符合该飞行计划的航班";
          break;
        case 5:
          msg = "已经存在一条相同的计划";
          break;
        default: {
          // Unknown codes use the same wording as a missing status, chosen by whether a plan is
          // being modified.
          msg = fragment.isModifyingPlan() ? "修改失败" : "添加失败";
        }
      }
    } else {
      msg = fragment.isModifyingPlan() ? "修改失败" : "添加失败";
    }
    FormatUtils.showToastByText(fragment.activity, msg);
  }

  @Override
  public void onSuccess(S2cParamInf obj) {
    handleResponse((AddFlightSubByAreaRulerResp) obj);
  }

  @Override
  public void onFail(String msg) {
    UiUtil.dismissProgress();
    FormatUtils.showToastByText(fragment.activity, UiUtil.translateError(msg));
  }
}
