/*
 * Handles the server reply to a request to stop following a flight. onSuccess casts the result to
 * the delete response. Status 1 clears the follow flag and plan id on the shared sub object,
 * restores the add icon and toasts success. Any other status goes through onFail with a fixed
 * message, so every path dismisses the progress indicator once and reports an error in a long
 * toast on the item view's context.
 */
package com.jalrizo.yupbao.view;

import android.widget.TextView;
import android.widget.Toast;

import app.agency.PlanListFragment;
import app.util.UiUtil;
import com.jalrizo.yupbao.R;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

class DeleteSubscriptionCallback implements UmeCallback {
    final FlightTicketDetailItemView view;
    private final FlightDetailInfoToSub sub;
    private final TextView label;

    DeleteSubscriptionCallback(FlightTicketDetailItemView view, FlightDetailInfoToSub sub, TextView label) {
        this.view = view;
        this.sub = sub;
        this.label = label;
    }

    public void onUnsubscribed(DeleteFlightSubRulerResp resp) {
        UiUtil.dismissProgress();
        if (resp.getStatus() == 1) {
            sub.setIsSub("0");
            sub.setPlanId("");
            label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_sub, 0, 0, 0);
            UiUtil.showToast("取消关注成功");
            // This sets the plan list's pending reload flag after a successful unsubscribe.
            if (!PlanListFragment.needRefreshOnResume) {
                PlanListFragment.needRefreshOnResume = true;
            }
        } else {
            onFail("取消关注失败");
        }
    }

    @Override
    public void onFail(String error) {
        UiUtil.dismissProgress();
        // Unlike the subscribe path, the error text is shown exactly as given, without
        // translation.
        Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * success result of server
     *
     * @param data server result data.
     */
    @Override
    public void onSuccess(S2cParamInf data) {
        onUnsubscribed((DeleteFlightSubRulerResp) data);
    }

}
