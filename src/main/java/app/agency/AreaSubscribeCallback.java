/*
 * Handles the server reply to an area-based flight subscription made from a TicketListFragment.
 * onSuccess casts the response, and handleResponse dismisses the progress dialog and picks a toast
 * message from the status code. On success it also saves the plan locally, building the plan
 * detail from the request given to the constructor together with the response.
 */
package app.agency;

import android.util.Log;

import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.http.callback.UmeCallback;

import app.util.FormatUtils;
import app.util.UiUtil;
import plan.PlanDetailHelper;

class AreaSubscribeCallback implements UmeCallback {
    final TicketListFragment owner;
    
    /**
     * The request the subscription was made from; buildPlanDetail combines it with the response on
     * success.
     */
    private final GetTicketListlRulerReq areaPlan;

    AreaSubscribeCallback(final TicketListFragment ticketlistfragment, final GetTicketListlRulerReq plan) {
        owner = ticketlistfragment;
        areaPlan = plan;
    }

    public void handleResponse(final AddFlightSubByAreaRulerResp resp) {
        UiUtil.dismissProgress();
        String message = "";
        if (resp.getStatus() == null) {
            message = "关注失败";
        } else {
            // The status arrives as a string and is parsed here. Code 3, and any value other than
            // 0, 1, 2, 4 and 5, falls to the default failure message.
            switch (Integer.parseInt(resp.getStatus())) {
            case 0:
                message = "关注失败";
                break;

            case 1:
                // Flag read by PlanListFragment so that its plan list reloads the next time it is
                // resumed.
                PlanListFragment.needRefreshOnResume = true;
                message = "关注成功";
                ((TicketDeatilActivity) owner.activity).setActionEnabled(false);

                // The fragment turns the original request plus the server reply into the bean that
                // PlanDetailHelper stores.
                PlanDetailInfoBean bean = owner.buildPlanDetail(areaPlan, resp);
                PlanDetailHelper.save(bean);
                String s = (new StringBuilder("成功修改并保存到数据库 ")).toString();
                Log.e(" TicketListFragment ==> ", s);
                break;

            case 2:
                message = "没有符合该飞行计划的航班";
                break;

            case 4:
                message = "已达到上限10条,请删除多余计划";
                break;

            case 5:
                message = "已经存在一条相同的计划";
                break;

            default:
                message = "关注失败";
                break;
            }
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
        handleResponse((AddFlightSubByAreaRulerResp) response);
    }
}
