/*
 * Drives the one-way Search page end to end under StandInRunner, tapping views and reading back
 * both the Intent extras the app sends and the rows it renders. Most tests start from searchTab(0)
 * and the FlightSubscribeFragment form, fill in cities and date through the SearchScreens pickers,
 * then follow the started TicketDeatilActivity with next. Other tests go straight to a result list
 * with search. Followed plans and seat counts are read from or set on the shared StandInServer for
 * the user value stored before each test.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.*;
import static com.jalrizo.yupbao.ui.SearchScreens.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alnolia.wheel.widget.WheelView;
import com.jalrizo.yupbao.R;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import app.agency.FlightSubscribeFragment;
import app.agency.MultipassFragment;
import app.util.FormatUtils;
import standin.StandInRunner;
import standin.StandInServer;

/** The one-way page of the Search tab: cities, date, filters, the flight list, a flight's fares and rules, following. */
@RunWith(StandInRunner.class)
public class SearchTest {

	/**
	 * Value returned by login in setUp; the follow test passes it to plans() to read that user's
	 * stored plans.
	 */
	String user;

	@Before
	public void setUp() {
		// Runs before every test and replaces the stored value each time.
		user = login();
	}

	@Test
	public void oneWaySearchListsTheRoutesFlightsSortedAndByDay() throws Exception {
		MainActivity main = searchTab(0);
		View form = page(main, FlightSubscribeFragment.class);
		form.findViewById(R.id.rl_startCity).performClick();
		pickCity(main, null, "北京");
		form.findViewById(R.id.rl_endCity).performClick();
		// Passes "sha" where the start city passed null; the request below then carries SHA as the
		// arrival code.
		pickCity(main, "sha", "上海");
		form.findViewById(R.id.ll_calendar).performClick();
		pickDate(main, date(sunday()));
		form.findViewById(R.id.searchTicketBtn).performClick();
		TicketDeatilActivity list = next(main, TicketDeatilActivity.class);
		// The form hands its query to the list screen as the Serializable extra
		// "search_ticket_data"; checking it shows the city codes and the date reached the request.
		GetTicketListlRulerReq req = (GetTicketListlRulerReq) list.getIntent().getSerializableExtra("search_ticket_data");
		assertEquals(Arrays.asList("PEK", "SHA", date(sunday())), Arrays.asList(req.getDepartureCity(), req.getArrivalCity(), req.getFlightDate()));
		View screen = list.getWindow().getDecorView();
		ListView l = rows(screen, R.id.listview, 3);
		assertEquals(Arrays.asList("CA1501", "MU5102", "FM9108"), flights(l));

		// After the second tap on the price sort header the list reads 500, 490, 460, which is
		// descending price and the reverse of the default CA1501, MU5102, FM9108 order.
		screen.findViewById(R.id.ticket_detail_ll_price_sort).performClick();
		screen.findViewById(R.id.ticket_detail_ll_price_sort).performClick();
		assertEquals(Arrays.asList("FM9108", "MU5102", "CA1501"), flights(l));
		assertEquals(Arrays.asList("￥500", "￥490", "￥460"), column(l, R.id.ticket_detail_tv_nettoPrice));

		// nextDay reloads for the following day. The wait holds until the date label equals
		// addDaysToDate(sunday, "1") before the list is read. That day has four flights, CA1519
		// being the extra one.
		screen.findViewById(R.id.nextDay).performClick();
		String monday = FormatUtils.addDaysToDate(date(sunday()), "1");
		waitFor(() -> text(screen, R.id.dateChoiceTxt).equals(monday));
		assertEquals(Arrays.asList("CA1501", "MU5102", "FM9108", "CA1519"), flights(rows(screen, R.id.listview, 4)));
	}

	@Test
	public void cabinAndAirlineFiltersNarrowTheList() throws Exception {
		MainActivity main = searchTab(0);
		View form = page(main, FlightSubscribeFragment.class);
		form.findViewById(R.id.ll_cabin).performClick();
		// The cabin picker is a dialog holding a WheelView; item 2 yields the "头等/公务舱" label
		// checked below and clazz "F" in the request.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheelview)).setCurrentItem(2);
		wheel.findViewById(R.id.complete).performClick();
		form.findViewById(R.id.ll_airline).performClick();
		SelectAirlineActivity airlines = next(main, SelectAirlineActivity.class);
		ListView al = (ListView) airlines.findViewById(R.id.select_airline_listview);
		// Scans the airline names and clicks the row matching the MU entry, building that row with
		// the adapter's getView so performItemClick gets a real row view.
		for (int p = 0; p < al.getCount(); p++) {
			if (column(al, R.id.select_airline_ls_item_tv_name).get(p).equals("中国东方航空（MU）")) {
				al.performItemClick(al.getAdapter().getView(p, null, al), p, p);
			}
		}
		// After the action button the picker holds its result; back passes that result to
		// MainActivity so the form shows the chosen airline.
		airlines.findViewById(R.id.common_btn_action).performClick();
		back(main, airlines);
		assertEquals("头等/公务舱|中国东方航空", text(form, R.id.tv_cabin) + "|" + text(form, R.id.tv_airline));
		form.findViewById(R.id.rl_startCity).performClick();
		pickCity(main, null, "北京");
		form.findViewById(R.id.rl_endCity).performClick();
		pickCity(main, null, "上海");
		form.findViewById(R.id.searchTicketBtn).performClick();
		TicketDeatilActivity list = next(main, TicketDeatilActivity.class);
		GetTicketListlRulerReq req = (GetTicketListlRulerReq) list.getIntent().getSerializableExtra("search_ticket_data");
		// With cabin "F" and airline "MU" both sent, only MU5102 of the three flights remains.
		assertEquals("F MU", req.getClazz() + " " + req.getAirlineCode());
		assertEquals(Arrays.asList("MU5102"), flights(rows(list.getWindow().getDecorView(), R.id.listview, 1)));
	}

	@Test
	public void aRouteWithoutFlightsSaysSoAndCloses() throws Exception {
		TicketDeatilActivity list = search("深圳", "成都", date(2));
		// An empty result makes the list screen finish itself; the toast is checked only after
		// finishing is seen.
		waitFor(() -> list.isFinishing());
		assertEquals("没有符合条件的航班", toast());
	}

	@Test
	public void aFlightsFaresByCabinAndItsRefundRules() throws Exception {
		TicketDeatilActivity list = search("北京", "上海", date(sunday()));
		ListView l = rows(list.getWindow().getDecorView(), R.id.listview, 3);
		// Taps the first row, CA1501, which opens its fare screen.
		tap(l, 0);
		AgencyTicketInfoActivity fares = next(list, AgencyTicketInfoActivity.class);
		View screen = fares.getWindow().getDecorView();
		ListView agents = rows(screen, R.id.listview, 12);
		// Economy fares start at ￥460, matching the lowest list price. The first remark begins
		// with the cabin, the R class and the 3.8 discount, separated by tabs.
		assertEquals(Arrays.asList("￥460", "￥470", "￥470", "￥670"), column(agents, R.id.agency_tv_agency_price).subList(0, 4));
		assertTrue(column(agents, R.id.agency_tv_agency_remark).get(0).startsWith("经济舱\tR舱\t3.8折"));
		// The first-class tab refills the same ListView; idle gives it time before the six prices
		// are read.
		screen.findViewById(R.id.agency_ll_first_class).performClick();
		idle(100);
		assertEquals(Arrays.asList("￥2220", "￥2230", "￥2230", "￥3090", "￥3100", "￥3100"), column(agents, R.id.agency_tv_agency_price));
		// getChildAt counts header views, so index getHeaderViewsCount() is the first fare row.
		// Tapping its remark opens the rules dialog, whose text is waited for.
		agents.getChildAt(agents.getHeaderViewsCount()).findViewById(R.id.agency_tv_agency_remark).performClick();
		View rules = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		waitFor(() -> text(rules, R.id.view_agency_rule_content).length() > 0);
		assertEquals("舱位：公务舱（C舱）\n起飞前2小时以外免费变更，退票收取票面价5%手续费。备注：签转须经国航同意。|95583",
				text(rules, R.id.view_agency_rule_content) + "|" + text(rules, R.id.tv_agency_phone));
	}

	@Test
	public void followAFlightThenUnfollowAndFollowTheRoute() throws Exception {
		TicketDeatilActivity list = search("北京", "上海", date(sunday()));
		View screen = list.getWindow().getDecorView();
		ListView l = rows(screen, R.id.listview, 3);
		View sub = row(l, "MU5102").findViewById(R.id.ticket_detail_tv_sub);
		sub.performClick();
		// The follow view carries a FlightDetailInfoToSub as its tag. Once isSub reads "1", the
		// server holds exactly one plan, and it names MU5102.
		waitFor(() -> "1".equals(((FlightDetailInfoToSub) sub.getTag()).getIsSub()));
		assertEquals(1, StandInServer.shared().plans(user).size());
		assertTrue(StandInServer.shared().plans(user).get(0).contains("\"flightNo\":\"MU5102\""));
		// A second tap on the same view unfollows and empties the user's plans.
		sub.performClick();
		waitFor(() -> StandInServer.shared().plans(user).isEmpty());
		// The screen's action button follows the whole route, so the stored plan has PEK to SHA
		// with an empty flightNo.
		list.findViewById(R.id.common_btn_action).performClick();
		waitFor(() -> StandInServer.shared().plans(user).size() == 1);
		String plan = StandInServer.shared().plans(user).get(0);
		assertTrue(plan, plan.contains("\"departureAirport\":\"PEK\",\"arrivalAirport\":\"SHA\",\"flightNo\":\"\""));
	}

	@Test
	public void theSwapArrowSwapsTheCitiesOnBothForms() throws Exception {
		MainActivity main = searchTab(0);
		// Checks both the one-way and the multi-pass form in one loop, switching to each with its
		// tab button first.
		for (Class<? extends android.app.Fragment> type : Arrays.asList(FlightSubscribeFragment.class, MultipassFragment.class)) {
			main.findViewById(type == FlightSubscribeFragment.class ? R.id.search_bt_one_way : R.id.search_bt_mult).performClick();
			idle(300);
			View form = page(main, type);
			form.findViewById(R.id.rl_startCity).performClick();
			pickCity(main, null, "北京");
			form.findViewById(R.id.rl_endCity).performClick();
			pickCity(main, null, "上海");
			// change is the swap arrow; the wait lets the swap land before the arrive side is
			// read.
			form.findViewById(R.id.change).performClick();
			waitFor(() -> text(form, R.id.departureCity).equals("上海"));
			assertEquals("北京", text(form, R.id.arriveCity));
		}
	}

	@Test
	public void aFlightSoldOutInEveryCabinShowsItsReferencePriceAndGrab() throws Exception {
		// Sets zero seats in cabins F, Y, K and V of MU5102 for that Sunday before searching. The
		// row must then hide the price block and show the grab block with its reference price.
		for (String cabin : new String[] {"F", "Y", "K", "V"}) {
			StandInServer.shared().seats("MU5102", date(sunday()), cabin, 0);
		}
		TicketDeatilActivity list = search("北京", "上海", date(sunday()));
		View row = row(rows(list.getWindow().getDecorView(), R.id.listview, 3), "MU5102");
		assertEquals(View.VISIBLE, row.findViewById(R.id.ticket_detail_view_grab).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ticket_detail_view_price_info).getVisibility());
		assertEquals("参考价￥1240", text(row, R.id.ticket_detail_tv_grab_consultprice));
	}

	@Test
	public void aTapOnTheStartHandleLeavesTheNextDragToTheEndHandle() throws Exception {
		MainActivity main = searchTab(0);
		View form = page(main, FlightSubscribeFragment.class);
		form.findViewById(R.id.ll_start_time).performClick();
		idle(100);
		View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View range = popup.findViewById(R.id.trsv);
		// y is a quarter of the height; x=1 touches the left (start) end and w-1 the right (end)
		// end.
		int y = range.getHeight() / 4, w = range.getWidth();
		// A down and up at the start handle with no move is a tap. The drag that follows, from the
		// right edge to the middle, must move the end handle, so start stays 00:00 and end leaves
		// 24:00.
		touch(range, MotionEvent.ACTION_DOWN, 1, y);
		touch(range, MotionEvent.ACTION_UP, 1, y);
		touch(range, MotionEvent.ACTION_DOWN, w - 1, y);
		touch(range, MotionEvent.ACTION_MOVE, w / 2, y);
		touch(range, MotionEvent.ACTION_UP, w / 2, y);
		idle(500);
		assertEquals("00:00", text(popup, R.id.start_time));
		assertNotEquals("24:00", text(popup, R.id.end_time));
	}

	/**
	 * Sends a single-pointer MotionEvent with zero down and event times and no meta state straight
	 * to dispatchTouchEvent.
	 */
	private static void touch(View v, int action, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
