/*
 * Pays a submitted order through three channels that each answer unpaid: the Alipay app,
 * WXPayEntryActivity and the Alipay WAP page. The payment screen must stay open and the stored
 * order must carry no paid mark. A second test makes PayTask report paid and expects
 * OrderManageActivity for the order's number. A third reads the insurance line of the price
 * details.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.*;
import static com.jalrizo.yupbao.ui.SearchScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.more.OrderManageActivity;
import com.jalrizo.yupbao.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInRunner;
import standin.StandInServer;

/** Paying an order: each channel answers unpaid (the stand-ins) and the screen stays; paid opens the orders. */
@RunWith(StandInRunner.class)
public class PaymentTest {

	/** The day of the flights booked here. */
	static final String DAY = date(sunday() + 14);

	String user;

	@Before
	public void setUp() {
		user = login();
	}

	@After
	public void tearDown() {
		// setPaid is static, so it is reset after each test. Otherwise a true left over would make
		// the next test's app payment succeed.
		PayTask.setPaid(false);
	}

	@Test
	public void unpaidByEachChannelTheScreenStaysOnPayment() throws Exception {
		PaymentActivity pay = submit(orderForm(user, "CA1501", DAY, 1, false));

		pay(pay, "ALIPAY_MOBILE");
		waitFor(() -> "支付失败".equals(toast()));

		pay(pay, "TENPAYGW_MOBILE");
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		Intent result = nextIntent(wx, PaymentActivity.class);
		// errCode -2 is what the entry screen hands back for this unpaid answer, and it leads to
		// the toast checked next.
		assertEquals(-2, result.getIntExtra("errCode", 0));
		newIntent(pay, result);
		assertEquals("支付取消", toast());

		pay(pay, "ALIPAY_WAP");
		AlipayWapActivity wap = next(pay, AlipayWapActivity.class);
		String page = shadowOf(webView(wap.getWindow().getDecorView())).getLastLoadedUrl();
		// One adult fare of 460 plus the 50 airport fee, without insurance, makes 510.
		assertTrue(page, get(page).contains("应付 ¥510"));
		wap.findViewById(com.jalrizo.yupbao.R.id.common_bar_left).performClick();

		idle(500);
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).peekNextStartedActivity());
		assertFalse(StandInServer.shared().orders(user).get(0).contains("\"paid\""));
	}

	@Test
	public void paidByTheAlipayAppTheOrdersOpen() throws Exception {
		PaymentActivity pay = submit(orderForm(user, "CA1501", DAY, 1, false));
		PayTask.setPaid(true);
		pay(pay, "ALIPAY_MOBILE");
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("支付成功", toast());
		Intent orders = nextIntent(pay, OrderManageActivity.class);
		assertEquals(StandInServer.shared().orders(user).get(0).replaceAll(".*\"orderno\":\"([^\"]+)\".*", "$1"), orders.getStringExtra("orderno"));
	}

	@Test
	public void thePriceDetailsCountTheInsurance() throws Exception {
		PaymentActivity pay = submit(orderForm(user, "CA1501", DAY, 1, true));
		View screen = pay.getWindow().getDecorView();
		screen.findViewById(R.id.pay_for_ticket_info).performClick();
		// With one insured passenger: insurance 1 × ￥20, and the total is 460 + 50 + 20 = ￥530.
		assertEquals("航空意外险\t\tx\t1 ￥20.0 ￥530.0", text(screen, R.id.pay_for_ticket_tv_ins_num) + " "
				+ text(screen, R.id.pay_for_ticket_tv_ins_count) + " " + text(screen, R.id.pay_for_ticket_tv_total));
	}
}
