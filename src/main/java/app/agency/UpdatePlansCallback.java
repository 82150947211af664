package app.agency;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.UpdateFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

/**
 * Same flow as FetchPlansCallback, but for the update request that loadData sends when the user
 * pulls.
 */
class UpdatePlansCallback implements UmeCallback {
	final PlanListFragment owner;

	UpdatePlansCallback(PlanListFragment owner) {
		this.owner = owner;
	}

	public void handleResponse(UpdateFlightSubRulerResp resp) {
		List<PlanDetailInfoBean> planList = resp.getPlanList();
		owner.showPlans(planList);
	}

	public void onFail(String message) {
		owner.showError(message);
	}

	public void onSuccess(S2cParamInf resp) {
		handleResponse((UpdateFlightSubRulerResp) resp);
	}
}
