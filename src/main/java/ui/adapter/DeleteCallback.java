/*
 * Handles the server reply to a plan delete: on status 1 it removes the row at the stored list
 * position with the dismiss animation, otherwise it reports failure. Both paths dismiss the
 * progress dialog that deleteItem opened.
 */
package ui.adapter;

import app.util.UiUtil;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteFlightSubRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteCallback implements UmeCallback {
	final FlightPlanAdapter owner;
	private final int position;

	DeleteCallback(FlightPlanAdapter flightPlanAdapter, int position) {
		owner = flightPlanAdapter;
		this.position = position;
	}

	public void handleDeleteResponse(DeleteFlightSubRulerResp result) {
		UiUtil.dismissProgress();
		if (result.getStatus() == 1) {
			List<Integer> toBeRemoved = new ArrayList<Integer>();
			toBeRemoved.add(position);
			owner.removeItems(toBeRemoved);
		} else {
			// Going through onFail reuses its dismiss-and-toast path with a fixed failure message.
			onFail("删除失败");
		}
	}

	@Override
	public void onFail(String errString) {
		UiUtil.dismissProgress();
		UiUtil.showToast(UiUtil.translateError(errString));
	}

	@Override
	public void onSuccess(S2cParamInf resp) {
		handleDeleteResponse((DeleteFlightSubRulerResp) resp);
	}
}
