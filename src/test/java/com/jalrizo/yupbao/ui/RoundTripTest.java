/*
 * Searches a Beijing–Shanghai round trip from the Search tab's second page and follows both pages
 * of TicketDeatilActivity. Free mode books the outbound leg, then the return leg, into one form
 * that yields two orders. Group mode lists outbound/return pairs at a combined price and books one
 * pair's fare. A third test checks that the pager and the action button stay in step.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.*;
import static com.jalrizo.yupbao.ui.SearchScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.jalrizo.yupbao.R;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.agency.MultiPassFragment;
import app.agency.MultipassFragment;
import app.agency.TicketListFragment;
import standin.StandInRunner;
import standin.StandInServer;

/** The round-trip page of the Search tab: the form, free mode (leg by leg) and group mode (combined fares). */
@RunWith(StandInRunner.class)
public class RoundTripTest {

	String user;

	@Before
	public void setUp() {
		user = login();
	}

	/** The round-trip form filled in (Beijing - Shanghai, out in 3 days, back in 5) and searched. */
	static TicketDeatilActivity searchRoundTrip() throws Exception {
		// searchTab(1) picks the round-trip page. The flights go out on sunday()+28 and return on
		// sunday()+30, weeks apart from the Sundays that the other classes book.
		MainActivity main = searchTab(1);
		View form = page(main, MultipassFragment.class);
		form.findViewById(R.id.rl_startCity).performClick();
		pickCity(main, null, "北京");
		form.findViewById(R.id.rl_endCity).performClick();
		pickCity(main, null, "上海");
		form.findViewById(R.id.view_calendar).performClick();
		pickDate(main, date(sunday() + 28), date(sunday() + 30));
		form.findViewById(R.id.search_ticket_btn_multipass).performClick();
		return next(main, TicketDeatilActivity.class);
	}

	@Test
	public void freeModeGoesLegByLegToAnOrderOfBothLegs() throws Exception {
		travellers(user, "张三丰");
		TicketDeatilActivity out = searchRoundTrip();
		// The outbound screen carries the return search ready-made, from SHA to PEK on the return
		// day.
		GetTicketListlRulerReq back = (GetTicketListlRulerReq) out.getIntent().getSerializableExtra("back_tracking_req");
		assertEquals("SHA PEK " + date(sunday() + 30), back.getDepartureCity() + " " + back.getArrivalCity() + " " + back.getFlightDate());
		// The action button moves the pager to the leg-by-leg list before a flight is picked.
		out.findViewById(R.id.common_btn_action).performClick();
		ListView l = rows(pageOf(out, TicketListFragment.class), R.id.listview, 3);
		tap(l, 0);
		AgencyTicketInfoActivity fares = next(out, AgencyTicketInfoActivity.class);
		book(fares, 0);
		TicketDeatilActivity ret = next(fares, TicketDeatilActivity.class);
		View screen = ret.getWindow().getDecorView();
		ListView rl = rows(screen, R.id.listview, 2);
		// Once the outbound fare is booked, the next list offers the return flights, with the
		// chosen outbound and its price shown above.
		assertEquals(Arrays.asList("CA1502", "MU5101"), flights(rl));
		assertEquals("CA1501\t￥460", text(screen, R.id.tv_ticket_info_flight));
		tap(rl, 0);
		AgencyTicketInfoActivity fares2 = next(ret, AgencyTicketInfoActivity.class);
		book(fares2, 0);
		FillOrderFormActivity form = next(fares2, FillOrderFormActivity.class);
		String legs = shown(form.findViewById(R.id.order_flight_info));
		assertTrue(legs, legs.contains("CA1501\t\t￥460.0") && legs.contains("CA1502\t\t￥460.0"));
		fillIn(form, 1, false);
		submit(form);
		String orders = StandInServer.shared().orders(user).toString();
		// Free mode stores one order per leg, and each has PNR_HCLX 2 with its own flight and
		// date.
		assertEquals(2, StandInServer.shared().orders(user).size());
		assertTrue(orders, orders.contains("\"PNR_HCLX\":\"2\"") && orders.contains("\"HBH\":\"CA1501\",\"date\":\"" + date(sunday() + 28))
				&& orders.contains("\"HBH\":\"CA1502\",\"date\":\"" + date(sunday() + 30)));
	}

	@Test
	public void groupModeListsPairsAndOpensAPairsFares() throws Exception {
		TicketDeatilActivity out = searchRoundTrip();
		ListView l = rows(pageOf(out, MultiPassFragment.class), R.id.listview, 2);
		// Each row pairs an outbound with a return flight; the first pair costs ￥920, which is 2 ×
		// 460.
		assertEquals("[CA1501, MU5102][CA1502, MU5101][￥920, ￥980]", "" + nos(column(l, R.id.mult_group_tv_go_fligt))
				+ nos(column(l, R.id.mult_group_tv_back_fligt)) + column(l, R.id.mult_group_tv_price));
		tap(l, 0);
		AgencyTicketInfoActivity fares = next(out, AgencyTicketInfoActivity.class);
		ListView agents = rows(fares.getWindow().getDecorView(), R.id.listview, 3);
		assertEquals(Arrays.asList("￥940", "￥920", "￥940"), column(agents, R.id.agency_tv_agency_price));
		book(fares, 0);
		FillOrderFormActivity form = next(fares, FillOrderFormActivity.class);
		String legs = shown(form.findViewById(R.id.order_flight_info));
		// Booking the first fare at ￥940 puts each leg on the form at ￥470, half the pair's price.
		assertTrue(legs, legs.contains("CA1501\t\t￥470.0") && legs.contains("CA1502\t\t￥470.0"));
	}

	@Test
	public void aSwipeToTheFreePageSetsTheToggleToGoBack() throws Exception {
		TicketDeatilActivity out = searchRoundTrip();
		// Selecting page 1 from code, as a swipe would, must relabel the button, and tapping the
		// button returns the pager to page 0.
		out.viewPager.setCurrentItem(1);
		assertEquals("组合", text(out.getWindow().getDecorView(), R.id.common_btn_action));
		out.findViewById(R.id.common_btn_action).performClick();
		assertEquals(0, out.viewPager.getCurrentItem());
	}

	/** The flight numbers in the texts. */
	static java.util.List<String> nos(java.util.List<String> texts) {
		java.util.List<String> r = new java.util.ArrayList<>();
		for (String t : texts) {
			// Matches two letters or digits followed by four digits, such as CA1501; a text with
			// no such match is kept whole.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[A-Z0-9]{2}\\d{4}").matcher(t);
			r.add(m.find() ? m.group() : t);
		}
		return r;
	}
}
