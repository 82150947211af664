/*
 * Pays a submitted order on the Alipay WAP page, reads the orders list and the order's detail, and
 * changes the delivery address from the detail. Pages are fetched from the URL the web view was
 * asked to load. Links are pulled out of the HTML with find. Instead of clicking, the test calls
 * the screens' own methods that the pages invoke: callBack, skipToDetail and clickSkip.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.*;
import static com.jalrizo.yupbao.ui.SearchScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.more.OrderDetailActivity;
import com.jalrizo.yupbao.ui.more.OrderManageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInRunner;
import standin.StandInServer;

/** Paying on the Alipay WAP page, the orders list and an order's detail (pages of the server in the web view), changing the delivery address. */
@RunWith(StandInRunner.class)
public class OrdersTest {

	/** The day of the flights booked here. */
	static final String DAY = date(sunday() + 21);

	String user;

	@Before
	public void setUp() {
		user = login();
	}

	/** The page a screen's web view has loaded, as the web view gets it. */
	static String page(android.app.Activity a) throws Exception {
		android.webkit.WebView w = webView(a.getWindow().getDecorView());
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		// The HTML is fetched here with get, so that the test reads what the server sent for that
		// URL.
		return get(shadowOf(w).getLastLoadedUrl());
	}

	/**
	 * Returns the first capture group of the first match, and fails with the pattern and the text
	 * when nothing matches.
	 */
	static String find(String regex, String in) {
		Matcher m = Pattern.compile(regex).matcher(in);
		assertTrue(regex + " in " + in, m.find());
		return m.group(1);
	}

	@Test
	public void paidOnTheWapPageTheOrderIsListedPaidAndItsAddressCanBeChanged() throws Exception {
		PaymentActivity pay = submit(orderForm(user, "MU5102", DAY, 1, false));
		String no = find("\"orderno\":\"([^\"]+)\"", StandInServer.shared().orders(user).get(0));
		pay(pay, "ALIPAY_WAP");
		AlipayWapActivity wap = next(pay, AlipayWapActivity.class);
		String url = shadowOf(webView(wap.getWindow().getDecorView())).getLastLoadedUrl();
		String confirm = find("href=\"([^\"]+)\"", page(wap));
		// The confirm href is relative, so it is joined to the pay URL up to "/pay". The reply
		// page calls app.callBack, which the test then calls itself.
		assertTrue(get(url.substring(0, url.indexOf("/pay")) + confirm).contains("支付成功<script>app.callBack()</script>"));
		wap.callBack();
		newIntent(pay, nextIntent(wap, PaymentActivity.class));
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		OrderManageActivity orders = next(pay, OrderManageActivity.class);
		String list = page(orders);
		// The list row carries the order number, route, day, price 540 and the paid mark.
		assertTrue(list, list.contains(no + " MU5102 PEK-SHA " + DAY + " ¥540</a> 已支付"));
		orders.skipToDetail(find("skipToDetail\\('([^']+)'\\)", list));
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		String args = find("clickSkip\\(('[^)]+)\\)", page(detail));
		assertTrue(args, args.startsWith("'" + no + "',"));
		detail.clickSkip(no, "", "0");

		String city = address(detail);
		assertTrue(StandInServer.shared().orders(user).get(0).contains("\"PS_DZ\":\"张三丰:13900001111:" + city + ":建国路1号:\""));
		assertTrue(page(detail).contains("配送地址：张三丰:13900001111:" + city + ":建国路1号:"));
	}
}
