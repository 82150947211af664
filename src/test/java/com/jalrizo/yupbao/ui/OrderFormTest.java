/*
 * Books Beijing–Shanghai flights through the real screens with the SearchScreens helpers, and
 * checks each order against what StandInServer keeps. The tests cover the total with insurance and
 * delivery, a recount after passengers change, the seat-shortage and changed-fare dialogs, and
 * typed contact fields surviving a recount. setUp logs in a fresh user for each test, and the
 * tests that alter seats or fares restore them in finally.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.*;
import static com.jalrizo.yupbao.ui.SearchScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrizo.yupbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRunner;
import standin.StandInServer;

/** Filling in the order form and submitting it: the order the server keeps, seats gone, a changed price. */
@RunWith(StandInRunner.class)
public class OrderFormTest {

	/** The day of the flights booked here. */
	static final String DAY = date(sunday() + 7);

	/**
	 * Id of this test's user; the server's orders and travellers are looked up by it.
	 */
	String user;

	@Before
	public void setUp() {
		user = login();
	}

	@Test
	public void twoPassengersWithInsuranceAreOrderedAtTheRightTotalAndPaymentOpens() throws Exception {
		FillOrderFormActivity form = orderForm(user, "CA1501", DAY, 2, true);
		((android.widget.CompoundButton) form.findViewById(R.id.order_form_switch_reimbursement)).setChecked(true);
		form.findViewById(R.id.order_form_ll_delivery_address).performClick();
		String city = address(form);
		// Worked from the breakdown below: two adult fares 2×460=920, airport fees 2×50=100,
		// insurance 2×20=40, delivery 20 charged once, giving 1080.
		assertEquals("￥1080.0", text(form.getWindow().getDecorView(), R.id.order_form_tv_total_price));
		form.findViewById(R.id.order_form_btn_order_info).performClick();
		assertEquals("成人票\t￥460×2\t￥920|燃油费\t￥0×2\t￥0|机建费\t￥50×2\t￥100|航空意外险\t￥20×2\t￥40|快递费\t￥20×1\t￥20|总额\t￥1080|",
				shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).replace('\n', '|'));
		PaymentActivity pay = submit(form);
		assertEquals(1, StandInServer.shared().orders(user).size());
		JsonObject order = JsonParser.parseString(StandInServer.shared().orders(user).get(0)).getAsJsonObject();
		// PS_DZ joins name, phone, area and street with colons plus a trailing colon; the area is
		// whatever the address screen showed, so address() supplies it.
		assertEquals("CA1501 R 1080 2 张三丰:13900001111:" + city + ":建国路1号:", order.get("HBH").getAsString() + " " + order.get("CW").getAsString() + " "
				+ order.get("sum").getAsString() + " " + order.getAsJsonArray("CJR_INFO").size() + " " + order.get("PS_DZ").getAsString());
		assertEquals("支付金额￥1080", text(pay.getWindow().getDecorView(), R.id.payment_btn_sum));
	}

	@Test
	public void aPassengerLeftOutOfANewChoiceIsNoLongerInsured() throws Exception {
		FillOrderFormActivity form = orderForm(user, "CA1501", DAY, 2, true);
		form.findViewById(R.id.order_form_tv_new_add).performClick();
		SelectPassengerListActivity select = next(form, SelectPassengerListActivity.class);
		android.widget.ListView l = rows(select.getWindow().getDecorView(), R.id.listview, 2);
		int first = l.getHeaderViewsCount();
		l.performItemClick(l.getChildAt(first), first, first);
		select.findViewById(R.id.select_passenger_list_btn_confirm).performClick();
		back(form, select);
		// One passenger is left, so the total falls to 460 fare + 50 airport fee + 20 insurance =
		// 530.
		assertEquals("￥530.0", text(form.getWindow().getDecorView(), R.id.order_form_tv_total_price));
	}

	@Test
	public void seatsGoneSaysSoAndGoesBackToTheFares() throws Exception {
		FillOrderFormActivity form = orderForm(user, "MU5102", DAY, 2, false);
		// One V-class seat is left for two passengers, so the submit must be refused. finally
		// restores 4 so the class's later tests keep their fares.
		StandInServer.shared().seats("MU5102", DAY, "V", 1);
		try {
			// drain forgets the screens opened while filling the form, so only what the submit
			// causes is seen afterwards.
			drain(form);
			View hint = hint(form.findViewById(R.id.order_form_btn_submint_order));
			assertEquals("航班 MU5102 V 舱余票不足，请重新选择", text(hint, R.id.content));
			hint.findViewById(R.id.confirm).performClick();
			assertTrue(form.isFinishing());
			assertTrue(StandInServer.shared().orders(user).isEmpty());
		} finally {
			StandInServer.shared().seats("MU5102", DAY, "V", 4);
		}
	}

	@Test
	public void aChangedPriceIsShownAndTheOrderGoesThroughAtIt() throws Exception {
		FillOrderFormActivity form = orderForm(user, "FM9108", DAY, 1, false);
		// reprice returns the previous L-class value, so finally can put it back after the changed
		// total has been checked.
		String was = StandInServer.shared().reprice("FM9108", "L", "5.0");
		try {
			drain(form);
			View hint = hint(form.findViewById(R.id.order_form_btn_submint_order));
			assertEquals("票价已变更，新的订单总价为 ¥610，是否继续预订？", text(hint, R.id.content));
			hint.findViewById(R.id.confirm).performClick();
			PaymentActivity pay = next(form, PaymentActivity.class);
			assertEquals("支付金额￥610", text(pay.getWindow().getDecorView(), R.id.payment_btn_sum));
			assertTrue(StandInServer.shared().orders(user).get(0).contains("\"sum\":\"610\""));
		} finally {
			StandInServer.shared().reprice("FM9108", "L", was);
		}
	}

	@Test
	public void aTypedContactStaysWhenThePriceIsRecounted() throws Exception {
		FillOrderFormActivity form = orderForm(user, "FM9108", DAY, 1, false);
		((android.widget.TextView) form.findViewById(R.id.order_form_et_contact_name)).setText("钱多多");
		((android.widget.TextView) form.findViewById(R.id.order_form_et_phone_number)).setText("13698765432");
		((android.widget.CompoundButton) form.findViewById(R.id.order_form_switch_reimbursement)).setChecked(true);
		((android.widget.CompoundButton) form.findViewById(R.id.order_form_switch_reimbursement)).setChecked(false);
		// Toggling the switch on and off above makes the form recount its price. The typed contact
		// must still reach the order's CT_NXR and CT_NXRDH fields.
		submit(form);
		JsonObject order = JsonParser.parseString(StandInServer.shared().orders(user).get(0)).getAsJsonObject();
		assertEquals("钱多多 13698765432", order.get("CT_NXR").getAsString() + " " + order.get("CT_NXRDH").getAsString());
	}
}
