/*
 * Applies a refreshed plan from the server: the response plan whose id matches takes the place of
 * the item at the stored adapter position and is saved to the local plan store. With no match the
 * list is left as it was. Success and failure both restore the refresh icon; failure also shows
 * the translated error as a toast.
 */
package ui.adapter;

import android.widget.ImageView;

import app.util.FormatUtils;
import app.util.UiUtil;

import com.jalrizo.yupbao.app.CrashApplication;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.UpdateFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import db.dao.PlanInfoDao;

class RefreshCallback implements UmeCallback {
	final FlightPlanAdapter owner;
	private final String planId;
	private final int position;
	private final ImageView icon;

	RefreshCallback(FlightPlanAdapter flightPlanAdapter, String planId, int position, ImageView icon) {
		owner = flightPlanAdapter;
		this.planId = planId;
		this.position = position;
		this.icon = icon;
	}

	public void handleRefreshResponse(UpdateFlightSubRulerResp result) {
		for (PlanDetailInfoBean newData : result.getPlanList()) {
			if (newData.getPlanId().equals(planId)) {
				// Removing and then adding at the same index keeps the row order.
				owner.items.remove(position);
				owner.items.add(position, newData);
                PlanInfoDao.updatePlan(CrashApplication.getCurrentUserId(), newData);
				break;
			}
		}

		owner.resetRefreshIcon(icon);
		owner.notifyDataSetChanged();
	}

	@Override
	public void onFail(String errString) {
		FormatUtils.showToastByText(owner.context, UiUtil.translateError(errString));
		owner.resetRefreshIcon(icon);
	}

	@Override
	public void onSuccess(S2cParamInf resp) {
		handleRefreshResponse((UpdateFlightSubRulerResp) resp);
	}
}
