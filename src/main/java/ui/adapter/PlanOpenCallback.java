package ui.adapter;

import android.content.Intent;

import app.util.UiUtil;

import com.jalrizo.yupbao.ui.FlightPlanActivity;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class PlanOpenCallback implements UmeCallback {
	final MessageAdapter adapter;

	PlanOpenCallback(MessageAdapter messageAdapter2) {
		super();
		this.adapter = messageAdapter2;
	}

	/**
	 * The progress shown by openPlanEditor is dismissed on both the success and failure paths. A
	 * null or empty plan list opens nothing, and only the first plan is used.
	 */
	public void openPlanOnResponse(GetFlightSubRulerResp getFlightSubRulerResp) {
		UiUtil.dismissProgress();
		List<PlanDetailInfoBean> list = getFlightSubRulerResp.getPlanList();
		if (list != null && list.size() > 0) {
			PlanDetailInfoBean p = list.get(0);
			Intent intent = new Intent(adapter.context, FlightPlanActivity.class);
			// The editor takes isQueryArea true as a flight-number plan, so this is true when the
			// plan's pType is not "0". The plan itself travels as the "data" extra.
			intent.putExtra("isQueryArea", !adapter.isQueryAreaType(p));
			intent.putExtra("data", p);
			adapter.context.startActivity(intent);
		}
	}

	@Override
	public void onFail(String msg) {
		UiUtil.dismissProgress();
		UiUtil.showToast(UiUtil.translateError(msg));
	}

	@Override
	public void onSuccess(S2cParamInf data) {
		openPlanOnResponse((GetFlightSubRulerResp) data);
	}
}
