/*
 * Handles the reply to cancelling a flight subscription for AgencyTicketInfoFragment. Status 1
 * resets the fragment's subscription state and icon, shows a success toast and flags the plan list
 * for reload. Any other status, like a transport error, shows a long toast.
 */
package app.agency;

import android.widget.Toast;

import com.jalrizo.yupbao.R;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import app.util.UiUtil;

class UnsubscribeCallback implements UmeCallback {
    final AgencyTicketInfoFragment owner;

    UnsubscribeCallback(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    public void handleResponse(final DeleteFlightSubRulerResp resp) {
        boolean flag = true;
        UiUtil.dismissProgress();
        // Only status 1 counts as success; every other code goes through onFail with a fixed
        // failure message.
        if (resp.getStatus() == 1) {
            owner.subStatus = 0;
            owner.flightInfo.setIsSub("0");
            owner.flightInfo.setPlanId("");

            owner.rightIcon.setImageResource(R.drawable.ic_add_sub);
            UiUtil.showToast("取消关注成功");
            // Same flag that the subscribe callbacks set, so PlanListFragment reloads on its next
            // resume.
            PlanListFragment.needRefreshOnResume = flag;
        } else {
            onFail("取消关注失败");
        }
    }

    @Override
    public void onFail(final String error) {
        UiUtil.dismissProgress();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(owner.activity, error, 1).show();
    }

    @Override
    public void onSuccess(final S2cParamInf response) {
        handleResponse((DeleteFlightSubRulerResp) response);
    }
}
