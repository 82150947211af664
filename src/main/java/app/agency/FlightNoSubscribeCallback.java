/*
 * Handles the reply to subscribing to one flight by its number, for an AgencyTicketInfoFragment.
 * The progress dialog is dismissed and a toast message is chosen by status code. On status 1 the
 * fragment's flight data and title icon switch to subscribed, and the plan detail is saved
 * locally. Transport failures show a translated error instead.
 */
package app.agency;

import android.util.Log;

import com.jalrizo.yupbao.R;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByFlightNoRulerResp;
import com.mileno.http.callback.UmeCallback;

import app.util.FormatUtils;
import app.util.UiUtil;
import plan.PlanDetailHelper;

class FlightNoSubscribeCallback implements UmeCallback {
    final AgencyTicketInfoFragment owner;

    FlightNoSubscribeCallback(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    public void handleResponse(final AddFlightSubByFlightNoRulerResp resp) {
        UiUtil.dismissProgress();
        String message = "";
        switch (resp.getStatus()) {
        // A switch matches cases by value, not position, so this default only catches codes other
        // than 0, 1, 2 and 4, such as 3.
        default:
            message = "关注失败";
            break;

        case 0:
            message = "关注失败";
            break;

        case 1:
            message = "关注成功";
            // Mirrors UnsubscribeCallback, which resets subStatus to 0, isSub to "0" and planId to
            // an empty string.
            owner.subStatus = 1;
            owner.flightInfo.setIsSub("1");
            owner.flightInfo.setPlanId(resp.getPlanId());
            PlanListFragment.needRefreshOnResume = true;

            owner.rightIcon.setImageResource(R.drawable.ic_is_sub);
            // Disabling the icon stops it from taking further taps.
            owner.rightIcon.setEnabled(false);

            PlanDetailInfoBean bean = owner.buildPlanDetail(owner.flightInfo, resp);
            PlanDetailHelper.save(bean);
            String s = (new StringBuilder("成功修改并保存到数据库 ")).append(" ")
                    .append(bean.getArrivalAirport()).toString();
            Log.e(" OneWayFragment ==> ", s);
            break;

        case 2:
            message = "关注失败";
            break;

        case 4:
            message = "计划已达到上限10条,请删除多余计划";
            break;
        }
        FormatUtils.showToastByText(owner.activity, message);
    }

    @Override
    public void onFail(String error) {
        UiUtil.dismissProgress();
        FormatUtils.showToastByText(owner.activity, UiUtil.translateError(error));
    }

    @Override
    public void onSuccess(S2cParamInf response) {
        handleResponse((AddFlightSubByFlightNoRulerResp) response);
    }
}
