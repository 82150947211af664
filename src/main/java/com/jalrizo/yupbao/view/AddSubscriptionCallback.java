/*
 * Handles the server reply to a request to follow a flight. Each reply first dismisses the
 * progress indicator and then shows a toast. onSuccess casts the generic result to the
 * add-subscription response and passes it to onSubscribed, which maps the status code to a
 * message. Only status 1 changes state: it marks the shared sub object as followed and stores the
 * returned plan id. It also swaps and disables the label's icon, saves a plan detail built by the
 * item view, and flags the plan list to reload on resume.
 */
package com.jalrizo.yupbao.view;

import android.widget.TextView;

import app.agency.PlanListFragment;
import app.util.FormatUtils;
import app.util.UiUtil;
import plan.PlanDetailHelper;
import com.jalrizo.yupbao.R;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.AddFlightSubByFlightNoRulerResp;
import com.mileno.http.callback.UmeCallback;

class AddSubscriptionCallback implements UmeCallback {
    final FlightTicketDetailItemView view;
    private final FlightDetailInfoToSub sub;
    private final TextView label;

    AddSubscriptionCallback(FlightTicketDetailItemView view, FlightDetailInfoToSub sub, TextView label) {
        this.view = view;
        this.sub = sub;
        this.label = label;
    }

    public void onSubscribed(AddFlightSubByFlightNoRulerResp resp) {
        UiUtil.dismissProgress();
        String message;
        // Status 4 gets its own limit message, while 0, 2 and any other value fall back to the
        // generic failure text.
        switch (resp.getStatus()) {
            case 1:
                message = "关注成功";
                sub.setIsSub("1");
                sub.setPlanId(resp.getPlanId());
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_is_sub, 0, 0, 0);
                label.setEnabled(false);
                PlanDetailHelper.save(view.toPlanDetailBean(sub, resp.getReturnTime()));
                if (!PlanListFragment.needRefreshOnResume) {
                    PlanListFragment.needRefreshOnResume = true;
                }
                break;
            case 2:
            case 0:
                message = "关注失败";
                break;
            case 4:
                message = "计划已达到上限10条,请删除多余计划";
                break;
            default:
                message = "关注失败";
        }

        FormatUtils.showToastByText(view.getContext(), message);
    }

    @Override
    public void onFail(String error) {
        UiUtil.dismissProgress();
        FormatUtils.showToastByText(view.getContext(), UiUtil.translateError(error));
    }

    /**
     * success result of server
     *
     * @param data server result data.
     */
    @Override
    public void onSuccess(S2cParamInf data) {
        onSubscribed((AddFlightSubByFlightNoRulerResp) data);
    }

}
