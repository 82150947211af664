/*
 * Routes clicks from a message row's two link views by view id. The plan link opens the plan
 * editor and the ticket link opens the plan detail, both for the plan id of the MsgDetailInfoBean
 * held in the view's tag.
 */
package ui.adapter;

import android.view.View;

import com.jalrizo.yupbao.R;
import com.mileno.data.MsgDetailInfoBean;

class MessageItemClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	MessageItemClickListener(MessageAdapter messageAdapter) {
		super();
		this.adapter = messageAdapter;
	}

	@Override
	public void onClick(View v) {
		MsgDetailInfoBean info = (MsgDetailInfoBean) v.getTag();
		switch (v.getId()) {
		case R.id.msg_plan_detail:
			adapter.openPlanEditor(info.getPlanId());
			break;
		case R.id.msg_ticket_detail:
			adapter.showPlanDetail(info.getPlanId());
			break;
		}
	}
}
