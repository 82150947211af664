/*
 * Static helpers that build explicit intents to open the app's screens, passing ticket or plan
 * objects as extras under string keys that the target activities read back. The helpers that start
 * for a result cast the Context to Activity, so callers must pass an Activity. The request codes
 * 5, 6 and 9 let the caller's onActivityResult tell the returning screens apart.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.ui.FillOrderFormActivity;
import com.jalrizo.yupbao.ui.FlightPlanActivity;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.PlanDetailInfoBean;

public class ActivityNavigator {
	private ActivityNavigator() {

	}

	/**
	 * 跳转到主界面
	 */
	public static void goToMain(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		// finish() removes the calling screen, so Back does not return to it once the main screen
		// is shown.
		activity.finish();
	}
	
	/**
	 * 跳转到飞行计划页
	 */
	public static void openFlightPlan(Context context){
		Intent intent = new Intent(context,FlightPlanActivity.class);
		((Activity)context).startActivityForResult(intent, 5);
	}
	
	
	/**
	 * 跳转到填写订单界面
	 */
	public static void openFillOrderForm(Context context,TicketDetailInfo tdetail,TicketDetailInfo backTdetail){
		Intent intent = new Intent(context,FillOrderFormActivity.class);
		intent.putExtra("GetFlightTicketDetailByAreaRulerResp", tdetail);
		// The flag extra and the second ticket are added only when backTdetail is non-null; the
		// first ticket extra is always set.
		if(backTdetail!=null){
			intent.putExtra("MULTIPASS_FREE", "MULTIPASS_FREE");
			intent.putExtra("flight_back_ticket_detail_info", backTdetail);
		}
		((Activity)context).startActivityForResult(intent, 9);
	}

	/**
	 * 从飞行计划跳转到机票详情
	 */
	public static void openTicketDetailFromPlan(Context context,PlanDetailInfoBean pdi){
		Intent intent = new Intent(context,TicketDeatilActivity.class);
		intent.putExtra("ticket.search.by.plan.detial", pdi);
		intent.putExtra("ticket.search.plan.detial", true);
		((Activity)context).startActivityForResult(intent,6);
	}
	public static void openTicketDetail(Context context) {
		Intent intent = new Intent(context,TicketDeatilActivity.class);
		context.startActivity(intent);
	}
}
