/*
 * Fetches the plan behind MessageDetailActivity's plan detail entry. A non-empty plan list stores
 * its first element as planInfo and enables planDetailView. A null list, an empty list or a failed
 * request leaves that view disabled. Every path ends by hiding the loading indicator.
 */
package com.jalrizo.yupbao.ui;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class MessageDetailSecondPlanCallback implements UmeCallback {
    final MessageDetailActivity activity;

    MessageDetailSecondPlanCallback(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public void handlePlanList(GetFlightSubRulerResp resp) {
        List<PlanDetailInfoBean> list = resp.getPlanList();
        if (list != null && list.size() > 0) {
            // Only element 0 is kept. On the disabled paths planInfo keeps whatever value it held
            // before.
            activity.planInfo = list.get(0);
            activity.planDetailView.setEnabled(true);
        } else {
            activity.planDetailView.setEnabled(false);
        }
        activity.hideLoading();
    }
    
    @Override
    public void onFail(String msg) {
        activity.planDetailView.setEnabled(false);
        activity.hideLoading();
    }
    
    @Override
    public void onSuccess(S2cParamInf paramInf) {
        handlePlanList((GetFlightSubRulerResp) paramInf);
    }
}
