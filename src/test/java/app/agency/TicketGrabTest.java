package app.agency;

import static app.agency.PlanScreens.*;
import static com.jalrizo.yupbao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.AppConstants;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.net.response.GrabResponse;
import com.jalrizo.yupbao.net.response.OrderResponse;
import com.jalrizo.yupbao.ui.AutoTicketGradActivity;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.PaymentActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.jalrizo.yupbao.ui.more.AccountActivity;
import com.jalrizo.yupbao.view.FlightTicketDetailItemView;

import api.grab.GrabApi;
import app.util.PreferenceStore;
import net.rentarex.VolleyErrorListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInRunner;
import standin.StandInServer;

/** Ticket grabbing: create from a sold-out flight, list, stop, delete, change, and a found ticket to pay. */
@RunWith(StandInRunner.class)
public class TicketGrabTest {

	static final String TOMORROW = day(1);

	/**
	 * Replaced by login in each test, so grab() only sees this test's grabs on the shared server.
	 */
	private String user;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		user = login();
	}

	/** Others have bought every economy seat of MU5101 tomorrow. */
	private static void soldOut() throws Exception {
		// Both Y and V are emptied; aFoundTicketOpensPayment later gives V seats back so the
		// waiting grab finds a ticket.
		StandInServer.shared().seats("MU5101", TOMORROW, "Y", 0);
		StandInServer.shared().seats("MU5101", TOMORROW, "V", 0);
	}

	/**
	 * The same passenger serves the seeded grab and the form, so row and JSON checks can look for
	 * one name.
	 */
	private static Passenger passenger() {
		Passenger p = new Passenger();
		p.setName("张三");
		p.setCertificateNo("110101199001011234");
		p.setMobileNo("13800138000");
		return p;
	}

	/** A grab on MU5101 tomorrow (economy sold out by others) made through the app's client, as if made earlier. */
	private void seedGrab() throws Exception {
		soldOut();
		TicketGrabInfo.FlightInfo f = new TicketGrabInfo.FlightInfo();
		f.setHbh("MU5101");
		f.setCfcity("SHA");
		f.setDdcity("PEK");
		f.setCfsj(TOMORROW);
		f.setClazz("Y");
		TicketGrabInfo g = new TicketGrabInfo();
		g.setHbhArr(new ArrayList<>(Arrays.asList(f)));
		g.setPassengers(Arrays.asList(passenger()));
		JsonObject json = new JsonObject();
		json.addProperty("mobile", "13800138000");
		json.addProperty("name", "张三");
		final GrabResponse[] got = new GrabResponse[1];
		// The callback only stores the response; waitFor blocks until it arrives, and the test
		// fails here unless the return code is 999999.
		GrabApi.createGrabTicket(json, g, new VolleyErrorListener<GrabResponse>() {
			@Override
			public void onResponse(GrabResponse response) {
				got[0] = response;
			}
		});
		waitFor(() -> got[0] != null);
		assertEquals("999999", got[0].getReturnCode());
	}

	/** The main screen's grab page, with n rows. */
	private void openGrabs(int rows) throws Exception {
		// The tab button switches the pager to the grab page, and settle after each step lets the
		// switch and the load finish before the list is read.
		main = main();
		settle(main);
		main.findViewById(R.id.plan_bt_ticket_grab_plan).performClick();
		settle(main);
		list = (ListView) page(main, 1).findViewById(R.id.listview);
		waitRows(list, rows);
	}

	private String grab() throws Exception {
		return StandInServer.shared().grabs(user).get(0);
	}

	/** The flights of the user's one plan, opened from its row; returns the row of the given flight. */
	private FlightTicketDetailItemView flightRow(String flightNo) throws Exception {
		// Builds its own main screen and keeps it in main, so the test's later steps act on this
		// instance.
		main = main();
		settle(main);
		ListView planList = (ListView) page(main, 0).findViewById(R.id.listview);
		waitRows(planList, 1);
		planList.performItemClick(planList.getChildAt(0), 0, 0);
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, open.requestCode);
		Activity flights = Robolectric.buildActivity(TicketDeatilActivity.class, open.intent).setup().get();
		final FlightTicketDetailItemView[] row = new FlightTicketDetailItemView[1];
		// The search result is written into the array inside the lambda, so the wait ends with the
		// row already found.
		waitFor(() -> (row[0] = find(flights.getWindow().getDecorView(), flightNo)) != null);
		return row[0];
	}

	/**
	 * Depth-first search of the view tree that tests a node before its children. It returns the
	 * first item view whose text contains the flight number, or null when none does.
	 */
	private static FlightTicketDetailItemView find(View v, String flightNo) {
		if (v instanceof FlightTicketDetailItemView && shown(v).contains(flightNo)) {
			return (FlightTicketDetailItemView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				FlightTicketDetailItemView r = find(((ViewGroup) v).getChildAt(i), flightNo);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Test
	public void createFromASoldOutFlightIsListed() throws Exception {
		seedPlan(user, "SHA", "PEK");
		soldOut();
		// The grab button starts the form with startActivity, not for result, so the intent is
		// read from the application's started activities.
		flightRow("MU5101").findViewById(R.id.ticket_detail_tv_grab).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AutoTicketGradActivity.class.getName(), open.getComponent().getClassName());

		AutoTicketGradActivity form = Robolectric.buildActivity(AutoTicketGradActivity.class, open).setup().get();
		form.findViewById(R.id.auto_grab_tv_add_passenger).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("passengers", new ArrayList<>(Arrays.asList(passenger()))));
		form.findViewById(R.id.auto_grab_btn_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals("提交成功", toast());

		// Uses the main screen flightRow built; the new grab appears on its second page.
		main.findViewById(R.id.plan_bt_ticket_grab_plan).performClick();
		settle(main);
		list = (ListView) page(main, 1).findViewById(R.id.listview);
		waitRows(list, 1);
		String row = shown(list.getChildAt(0));
		assertTrue(row, row.contains("MU5101") && row.contains("张三"));
		assertTrue(grab(), grab().contains("\"hbh\":\"MU5101\"") && grab().contains("\"status\":0"));
	}

	@Test
	public void stopThenDeleteBySwipeMenu() throws Exception {
		seedGrab();
		openGrabs(1);
		// On a running grab, menu item 0 stops it: the server's status becomes 2 and the row shows
		// the closed text. On the stopped grab the same item asks for deletion, which is confirmed
		// through the dialog.
		swipeMenu(list, 0, 0);
		waitFor(() -> grab().contains("\"status\":2"));
		waitFor(() -> shown(list.getChildAt(0)).contains(main.getString(R.string.grab_close)));

		swipeMenu(list, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitRows(list, 0);
		assertEquals(0, StandInServer.shared().grabs(user).size());
	}

	@Test
	public void changeTheDateOfARunningGrab() throws Exception {
		seedGrab();
		openGrabs(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// Tapping a grab row opens its edit form for result with request code 9, and submit stays
		// disabled until something changes.
		assertEquals(9, open.requestCode);
		AutoTicketGradActivity form = Robolectric.buildActivity(AutoTicketGradActivity.class, open.intent).setup().get();
		assertTrue(!form.findViewById(R.id.auto_grab_btn_submit).isEnabled());

		String later = day(3);
		form.findViewById(R.id.auto_grab_tv_flight_date).performClick();
		IntentForResult cal = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(cal.intent, Activity.RESULT_OK, new Intent().putExtra("date", later));
		form.findViewById(R.id.auto_grab_btn_submit).performClick();
		waitFor(form::isFinishing);
		shadowOf(main).receiveResult(open.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		settle(main);
		// There is still one grab, now dated day(3), so the change replaced the date rather than
		// adding a grab.
		assertEquals(1, StandInServer.shared().grabs(user).size());
		assertTrue(grab(), grab().contains("\"cfsj\":\"" + later + "\""));
	}

	@Test
	public void theSpecialTicketSwitchAloneCanBeSaved() throws Exception {
		seedGrab();
		openGrabs(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AutoTicketGradActivity form = Robolectric.buildActivity(AutoTicketGradActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		((android.widget.CompoundButton) form.findViewById(R.id.auto_grab_special_tb)).toggle();
		assertTrue(form.findViewById(R.id.auto_grab_btn_submit).isEnabled());
	}

	@Test
	public void aFoundTicketOpensPayment() throws Exception {
		seedGrab();
		StandInServer.shared().seats("MU5101", TOMORROW, "V", 9); // enough for the waiting grabs of the other tests too
		openGrabs(1);
		// With V seats back, the row offers payment. Tapping it starts PaymentActivity with an
		// order whose number and sum match the grab's ddbh and total on the server.
		assertTrue(shown(list.getChildAt(0)).contains(main.getString(R.string.grab_topay)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		OrderResponse order = (OrderResponse) pay.getSerializableExtra("order_info");
		assertTrue(grab(), grab().contains("\"ddbh\":\"" + order.getOrderno() + "\"") && grab().contains("\"total\":\"" + order.getSum() + "\""));
	}

	@Test
	public void loggedOutTheGrabOpensTheAccountScreen() throws Exception {
		// Logs out by clearing the current user and storing id 0, after which the grab page shows
		// its no-login layout and no rows.
		CrashApplication.currentUser = null;
		PreferenceStore.putInt(AppConstants.USER_ID_KEY, 0);
		openGrabs(0);
		assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.grab_no_login_layout).getVisibility());

		user = "";
		seedPlan(user, "SHA", "PEK");
		soldOut();
		// While logged out, the grab button on a flight row opens the account screen instead of
		// the grab form.
		flightRow("MU5101").findViewById(R.id.ticket_detail_tv_grab).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AccountActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void theEmptyPageFollowsTheLogin() throws Exception {
		openGrabs(0);
		View grabs = page(main, 1);
		assertTrue(shown(grabs).contains("暂无抢票记录"));
		PreferenceStore.putInt(AppConstants.USER_ID_KEY, 0); // logged out, as LogoutTask does
		CrashApplication.setCurrentUser(null);
		// Switching to the plan tab and back shows the grab page again under the logged-out state,
		// where the login prompt replaces the empty text.
		main.findViewById(R.id.plan_bt_flight_plan).performClick();
		settle(main);
		main.findViewById(R.id.plan_bt_ticket_grab_plan).performClick();
		settle(main);
		assertEquals("登录后查看抢票记录", shown(grabs.findViewById(R.id.grab_no_login_layout)).trim());
		assertFalse(shown(grabs).contains("暂无抢票记录"));
	}
}
