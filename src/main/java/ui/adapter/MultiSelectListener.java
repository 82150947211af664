/*
 * Called from the dismiss animation with ListView positions: each, less the header rows, is looked
 * up in the adapter's items, removed from them and deleted from the local plan store by plan id,
 * refreshing the list after each removal and once more at the end.
 */
package ui.adapter;

import android.widget.AbsListView;

import com.jalrizo.yupbao.app.CrashApplication;
import com.mileno.data.PlanDetailInfoBean;

import db.dao.PlanInfoDao;
import ui.listener.ListPositionListener;

class MultiSelectListener implements ListPositionListener {
	final FlightPlanAdapter owner;

	MultiSelectListener(FlightPlanAdapter flightPlanAdapter) {
		owner = flightPlanAdapter;
	}

	@Override
	public void onPositionsChanged(AbsListView listView, int[] positions) {
		for (int index : positions) {
			PlanDetailInfoBean item = owner.getItem(index - owner.listView.getHeaderViewsCount());
			owner.items.remove(index - owner.listView.getHeaderViewsCount());
			owner.notifyDataSetChanged();
			PlanInfoDao.deletePlan(CrashApplication.getCurrentUserId(), item.getPlanId());
		}
		owner.notifyDataSetChanged();
	}
}
