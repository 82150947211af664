/*
 * Receives the plan reply requested by MessageAdapter.showPlanDetail and opens the ticket detail
 * screen for it. Both outcomes first dismiss the progress indicator shown before the request, and
 * a failure then shows the translated error as a toast.
 */
package ui.adapter;

import app.util.ActivityNavigator;
import app.util.UiUtil;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class PlanQueryCallback implements UmeCallback {
	final MessageAdapter adapter;

	PlanQueryCallback(MessageAdapter messageAdapter) {
		super();
		this.adapter = messageAdapter;
	}

	/**
	 * Only the first plan in the list is used. A null or empty list just dismisses the progress
	 * indicator and opens nothing.
	 */
	public void handlePlanResponse(GetFlightSubRulerResp getFlightSubRulerResp) {
		UiUtil.dismissProgress();
		List<PlanDetailInfoBean> list = getFlightSubRulerResp.getPlanList();
		if (list != null && list.size() > 0) {
			PlanDetailInfoBean p = list.get(0);
			ActivityNavigator.openTicketDetailFromPlan(adapter.context, p);
		}
	}

	@Override
	public void onFail(String msg) {
		UiUtil.dismissProgress();
		UiUtil.showToast(UiUtil.translateError(msg));
	}

	@Override
	public void onSuccess(S2cParamInf data) {
		handlePlanResponse((GetFlightSubRulerResp) data);
	}
}
