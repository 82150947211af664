/*
 * Routes clicks by view id. page_btn_add opens the flight plan screen directly. The
 * common_bar_right view goes through openAddPlan, which enforces the ten-plan limit first.
 */
package app.agency;

import android.content.Context;
import android.view.View;

import com.jalrizo.yupbao.R;
import app.util.ActivityNavigator;

class PlanClickListener implements View.OnClickListener {
	final PlanListFragment owner;

	PlanClickListener(PlanListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.page_btn_add:
				ActivityNavigator.openFlightPlan((Context) owner.activity);
				break;
			case R.id.common_bar_right:
				owner.openAddPlan();
				break;
		}
	}
}
