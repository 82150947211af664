package app.agency;

import static app.agency.PlanScreens.*;
import static com.jalrizo.yupbao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.FlightPlanActivity;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;

import data.city.impl.CityRepositoryImpl;
import db.dao.PlanInfoDao;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInRunner;
import standin.StandInServer;

/** Plan tab, page 0: list, add by route, edit, refresh, expand, delete, and the answers that refuse a plan. */
@RunWith(StandInRunner.class)
public class PlanListTest {

	static final String TOMORROW = day(1);

	/**
	 * Set in setUp; login hands out a new id each time, so plans other tests left on the shared
	 * server stay out of this user's list.
	 */
	private String user;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		user = login();
	}

	/**
	 * Builds a new main screen and blocks until the first page's list shows exactly rows entries,
	 * header rows excluded, with at least that many child views to read through getChildAt.
	 */
	private void openPlans(int rows) throws Exception {
		main = main();
		settle(main);
		list = (ListView) page(main, 0).findViewById(R.id.listview);
		waitRows(list, rows);
	}

	/** Opens the add form from the list, picks the cities and submits; returns the form. */
	private FlightPlanActivity submitForm(IntentForResult open, String from, String to) throws Exception {
		FlightPlanActivity form = Robolectric.buildActivity(FlightPlanActivity.class, open.intent).setup().get();
		pickCity(form, R.id.rl_startCity, from);
		pickCity(form, R.id.rl_endCity, to);
		// Clearing earlier toasts makes the wait below end on this submission's toast, not one
		// left by an earlier call with the same open intent.
		ShadowToast.reset();
		form.findViewById(R.id.searchTicketBtn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return form;
	}

	/**
	 * Taps the city row, takes the picker request it started, and answers it with RESULT_OK and
	 * the city the repository finds for the code.
	 */
	private static void pickCity(Activity form, int row, String code) {
		form.findViewById(row).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("city", new CityRepositoryImpl(form).getCityByCode(code)));
	}

	/**
	 * The form was built apart from main, so its result is not delivered by itself: this checks
	 * that the form finished, then passes its result code and intent to main for the request main
	 * opened.
	 */
	private void returnTo(IntentForResult open, Activity form) {
		assertTrue(form.isFinishing());
		shadowOf(main).receiveResult(open.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@Test
	public void addByRouteIsListedFromTheLocalTable() throws Exception {
		openPlans(0);
		main.findViewById(R.id.page_btn_add).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(5, open.requestCode);

		FlightPlanActivity form = submitForm(open, "PEK", "SHA");
		assertEquals("添加成功", toast());
		returnTo(open, form);
		waitRows(list, 1);

		// The new plan is checked in three places: one plan on the server with SHA as arrival
		// airport, one row in the local table, and a list row with both cities, a low fare and an
		// update time.
		assertEquals(1, StandInServer.shared().plans(user).size());
		assertTrue(StandInServer.shared().plans(user).get(0).contains("\"arrivalAirport\":\"SHA\""));
		assertEquals(1, PlanInfoDao.queryPlans(user).size());
		String row = shown(list.getChildAt(0));
		assertTrue(row, row.contains("北京") && row.contains("上海") && row.contains("低价￥") && row.contains("更新时间"));
	}

	@Test
	public void pullToRefreshShowsTheServersCounts() throws Exception {
		seedPlan(user, "PEK", "CAN");
		openPlans(1);
		String before = shown(list.getChildAt(0));
		StandInServer.shared().seats("CZ3100", TOMORROW, "Y", 50);

		View ptr = page(main, 0).findViewById(R.id.container_refresh_listview);
		// A synthetic pull: down at y=50, twenty moves 30 px apart and 10 ms apart, then up at
		// y=650, so the drag covers 600 px in 250 ms.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int i = 1; i <= 20; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 30, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 650, 0));
		waitFor(() -> !shown(list.getChildAt(0)).equals(before));
		// The stored sum is parsed and printed back, so the match uses its plain integer form; a
		// stored "074" would be looked for as "74张".
		String sum = String.valueOf(Integer.parseInt(PlanInfoDao.queryPlans(user).get(0).getSumExceedTicket()));
		assertTrue(shown(list.getChildAt(0)).contains(sum + "张"));
	}

	@Test
	public void refreshOneAndExpandItsConditions() throws Exception {
		// With three R seats on CA1501 the row's low fare is 460. Once R is emptied and only this
		// row is refreshed, the fare shown becomes 490.
		StandInServer.shared().seats("CA1501", TOMORROW, "R", 3);
		seedPlan(user, "PEK", "SHA");
		openPlans(1);
		assertTrue(shown(list.getChildAt(0)).contains("低价￥460"));
		StandInServer.shared().seats("CA1501", TOMORROW, "R", 0);
		list.getChildAt(0).findViewById(R.id.plan_view_refresh).performClick();
		waitFor(() -> list.getChildAt(0).findViewById(R.id.plan_iv_refresh).isEnabled());
		assertTrue(shown(list.getChildAt(0)), shown(list.getChildAt(0)).contains("低价￥490"));

		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.plan_view_condition).getVisibility());
		list.getChildAt(0).findViewById(R.id.plan_view_detail).performClick();
		idle(500);
		assertTrue(shown(list.getChildAt(0)).contains("起飞时间：00:00—23:59"));
	}

	@Test
	public void itsFlightsBringBackTheNewCounts() throws Exception {
		// CZ3099 starts with 80 seats and the row shows 94, so the plan's other seats add 14.
		// Dropping CZ3099 to 60 while the flights screen is open gives 60 + 14 = 74 once main has
		// that screen's result.
		StandInServer.shared().seats("CZ3099", TOMORROW, "Y", 80);
		seedPlan(user, "CAN", "PEK");
		openPlans(1);
		assertTrue(shown(list.getChildAt(0)).contains("94张"));
		StandInServer.shared().seats("CZ3099", TOMORROW, "Y", 60);
		list.performItemClick(list.getChildAt(0), 0, 0);
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, open.requestCode);
		TicketDeatilActivity flights = Robolectric.buildActivity(TicketDeatilActivity.class, open.intent).setup().get();
		waitFor(() -> shown(flights.getWindow().getDecorView()).contains("CZ3099"));
		// finish() makes returnTo's isFinishing check hold and gives a result code to pass back.
		flights.finish();
		returnTo(open, flights);
		waitFor(() -> shown(list.getChildAt(0)).contains("74张"));
		assertEquals("74", PlanInfoDao.queryPlans(user).get(0).getSumExceedTicket());
	}

	@Test
	public void editChangesThePlanOnTheServer() throws Exception {
		seedPlan(user, "PEK", "SHA");
		openPlans(1);
		swipeMenu(list, 0, 1);
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(7, open.requestCode);

		FlightPlanActivity form = Robolectric.buildActivity(FlightPlanActivity.class, open.intent).setup().get();
		assertEquals(View.GONE, form.findViewById(R.id.ll_flight_num).getVisibility());
		pickCity(form, R.id.rl_endCity, "CAN");
		form.findViewById(R.id.searchTicketBtn).performClick();
		waitFor(form::isFinishing);
		assertEquals("修改成功", toast());
		returnTo(open, form);
		waitFor(() -> shown(list.getChildAt(0)).contains("广州"));
		// There is still one plan on the server, now arriving at CAN, so the edit replaced the
		// plan rather than adding one.
		assertEquals(1, StandInServer.shared().plans(user).size());
		assertTrue(StandInServer.shared().plans(user).get(0).contains("\"arrivalAirport\":\"CAN\""));
	}

	@Test
	public void deleteBySwipeMenu() throws Exception {
		seedPlan(user, "PEK", "SHA");
		openPlans(1);
		swipeMenu(list, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitRows(list, 0);
		assertEquals(0, StandInServer.shared().plans(user).size());
		assertEquals(0, PlanInfoDao.queryPlans(user).size());
	}

	@Test
	public void duplicateNoFlightsAndTenPlansAreRefused() throws Exception {
		seedPlan(user, "PEK", "SHA");
		openPlans(1);
		main.findViewById(R.id.page_btn_add).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("已经存在一条相同的计划", submitText(open, "PEK", "SHA"));
		assertEquals("没有符合该飞行计划的航班", submitText(open, "SZX", "PEK"));
		// Nine more plans make ten with the first one. The last two repeat PEK to SHA with classes
		// Y and F, which are not refused as duplicates of the first plan's ALL.
		for (String r : new String[] {"PEK CAN", "PEK CTU", "SHA PEK", "SHA SZX", "SZX SHA", "CAN PEK", "CTU PEK", "PEK SHA Y", "PEK SHA F"}) {
			seedPlan(user, r.split(" "));
		}
		assertEquals("已达到上限10条,请删除多余计划", submitText(open, "CAN", "PEK"));
		assertEquals(10, StandInServer.shared().plans(user).size());
	}

	/**
	 * Returns the toast text of a submission that left the form open, that is, a refusal.
	 */
	private String submitText(IntentForResult open, String from, String to) throws Exception {
		FlightPlanActivity form = submitForm(open, from, to);
		assertTrue(!form.isFinishing());
		return toast();
	}

	@Test
	public void aDayWithoutFlightsEmptiesItsFlightList() throws Exception {
		// 3U8732, the route's only flight, flies on Tuesdays, Thursdays and Saturdays: a plan for the next such day
		Calendar c = Calendar.getInstance();
		// n counts days ahead to the first Tuesday, Thursday or Saturday and is at least one: from
		// a Wednesday n is 1, from a Thursday 2, and from a Saturday 3.
		int n = 0;
		do {
			c.add(Calendar.DATE, 1);
			n++;
		} while (c.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY
				&& c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
		// The day after one of those days is a Wednesday, Friday or Sunday, never one of the
		// three, so moving to it must empty the flight list.
		final String after = day(n + 1);
		seedPlan(user, "CAN", "CTU", "ALL", day(n));
		openPlans(1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		TicketDeatilActivity flights = Robolectric.buildActivity(TicketDeatilActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		View screen = flights.getWindow().getDecorView();
		waitFor(() -> shown(screen).contains("3U8732"));
		TextView date = (TextView) screen.findViewById(R.id.dateChoiceTxt);
		screen.findViewById(R.id.nextDay).performClick();
		waitFor(() -> date.getText().toString().equals(after));
		assertFalse(shown(screen).contains("3U8732"));
	}
}
