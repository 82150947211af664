/*
 * Callback for the plan-list fetch that PlanListFragment sends. On success the response is cast to
 * the fetch response type and its plan list goes to showPlans; on failure the message goes to
 * showError.
 */
package app.agency;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class FetchPlansCallback implements UmeCallback {
	final PlanListFragment owner;

	FetchPlansCallback(PlanListFragment owner) {
		this.owner = owner;
	}

	public void handleResponse(GetFlightSubRulerResp resp) {
		List<PlanDetailInfoBean> planList = resp.getPlanList();
		owner.showPlans(planList);
	}

	public void onFail(String message) {
		owner.showError(message);
	}

	public void onSuccess(S2cParamInf resp) {
		handleResponse((GetFlightSubRulerResp) resp);
	}
}
