/*
 * Handles the round-trip flight list reply for MultiPassFragment and writes the result straight
 * into that fragment's views and list. onSuccess casts the payload and passes it to
 * handleFlightResponse. That method stops the pull-to-refresh, hides the loading and failure
 * views, shows a toast for a status "2" or empty result, then replaces flightList and notifies the
 * adapter. onFail shows the full-page failure view only when no flights are on screen yet;
 * otherwise it shows a toast and ends the refresh.
 */
package app.agency;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.util.UiUtil;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.MultFlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightWFListResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class FlightListCallback implements UmeCallback {

	final MultiPassFragment father;
	
	FlightListCallback(MultiPassFragment fragment) {
		this.father = fragment;
	}
	
	public void handleFlightResponse(GetFlightWFListResp entity) {
		father.refreshLayout.refreshComplete();
		father.loadingView.setVisibility(View.GONE);
		
		father.loadingFailView.setVisibility(View.GONE);
		if (entity != null) {
			Log.i("back_count", entity.getPageCount());
			if (!TextUtils.isEmpty(entity.getStatus())) {
				if ("2".equals(entity.getStatus())) {
					UiUtil.showToast("没有符合条件的航班");
				}
			} else {
				UiUtil.showToast("暂无航班数据");
				((TicketDeatilActivity) father.activity).setActionEnabled(true);
				
			}
			List<MultFlightDetailInfoToSub> multFlightDetailInfoToSubs = entity.getFlightDetailList();
			// The list is cleared even when the new result is empty, so a refresh with no data
			// empties the screen rather than keeping the old flights.
			father.flightList.clear();
			if (multFlightDetailInfoToSubs != null && !multFlightDetailInfoToSubs.isEmpty()) {
				father.flightList.addAll(multFlightDetailInfoToSubs);
			} else {
				UiUtil.showToast("暂无航班数据");
			}
			father.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFail(String error) {
		// An empty list means nothing useful is visible, so the error replaces the whole content;
		// with flights already shown, only a toast appears and they stay.
		if (father.flightList.isEmpty()) {
			father.loadingView.setVisibility(View.GONE);
			father.loadingFailView.setVisibility(View.VISIBLE);
			father.failInfoView.setText(UiUtil.translateError(error));
		} else {
			UiUtil.showToast(UiUtil.translateError(error));
			father.refreshLayout.refreshComplete();
		}

	}
	@Override
	public void onSuccess(S2cParamInf data) {
		handleFlightResponse((GetFlightWFListResp) data);
	}
}
