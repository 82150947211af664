/*
 * Fetches the plan behind MessageDetailActivity's ticket detail entry. A non-empty plan list
 * stores its first element as ticketPlanInfo and enables ticketDetailView. A null list, an empty
 * list or a failed request leaves that view disabled. Every path ends by hiding the loading
 * indicator.
 */
package com.jalrizo.yupbao.ui;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class MessageDetailFirstPlanCallback implements UmeCallback {
  final MessageDetailActivity activity;

    MessageDetailFirstPlanCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public void handlePlanList(GetFlightSubRulerResp resp) {
        List<PlanDetailInfoBean> list = resp.getPlanList();
        if(list != null && !list.isEmpty()){
            // Only element 0 is kept. On the disabled paths ticketPlanInfo keeps whatever value it
            // held before.
            activity.ticketPlanInfo = list.get(0);
            activity.ticketDetailView.setEnabled(true);
        } else {
            activity.ticketDetailView.setEnabled(false);
        }
        activity.hideLoading();
    }
    
    @Override
    public void onFail(String msg) {
        activity.ticketDetailView.setEnabled(false);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(S2cParamInf paramInf) {
        handlePlanList((GetFlightSubRulerResp) paramInf);
    }
}
