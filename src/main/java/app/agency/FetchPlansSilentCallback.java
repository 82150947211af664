/*
 * Callback that discards a successful plan fetch after casting it, so the list stays as it is.
 * Failures still reach the fragment as an error toast.
 */
package app.agency;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

class FetchPlansSilentCallback implements UmeCallback {
	final PlanListFragment owner;

	FetchPlansSilentCallback(PlanListFragment owner) {
		this.owner = owner;
	}

	public void handleResponse(GetFlightSubRulerResp resp) {
	}

	public void onFail(String message) {
		owner.showError(message);
	}

	public void onSuccess(S2cParamInf resp) {
		handleResponse((GetFlightSubRulerResp) resp);
	}
}
