package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.idle;
import static com.jalrizo.yupbao.TestSupport.settle;
import static com.jalrizo.yupbao.TestSupport.shown;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.bean.City;
import com.jalrizo.yupbao.model.UserInfo;

import api.grab.UserRequests;
import net.rentarex.VolleyErrorListener;

import db.local.StaticDbInstaller;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** What the search, order and payment tests share: a user, the Search tab, following one screen to the next, the texts shown. */
final class SearchScreens {

	/**
	 * Each login takes the next number, so every test has its own user on the shared server; the
	 * first is 72001, with mobile "139" + 10072001 = 13910072001.
	 */
	private static int users = 72000;

	private SearchScreens() {
	}

	/** What the splash screen did (the static city database), then a new user logged in; returns the user id. */
	static String login() {
		// Installs the static city database as the splash screen would, before any search screen
		// needs it.
		StaticDbInstaller.install(RuntimeEnvironment.getApplication());
		UserInfo u = new UserInfo();
		u.setUserId(String.valueOf(++users));
		u.setMobileNo("139" + (10000000 + users));
		CrashApplication.setCurrentUser(u);
		return u.getUserId();
	}

	/** MainActivity with the Search tab shown and its page (0 one way, 1 round trip) selected. */
	static MainActivity searchTab(int page) throws Exception {
		MainActivity main = settle(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Empties the queue of started screens, the guide among them, so next() afterwards sees
		// only what the test taps.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.tabaar_search).performClick();
		// Time for the tab's fragment change, then for the page switch.
		idle(300);
		main.findViewById(page == 0 ? R.id.search_bt_one_way : R.id.search_bt_mult).performClick();
		idle(300);
		return main;
	}

	/** The view of a page of the Search tab. */
	static View page(MainActivity main, Class<? extends Fragment> type) {
		for (Fragment f : main.getFragmentManager().findFragmentByTag("search").getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The date in days from today, yyyy-MM-dd. */
	static String date(int days) {
		// In the default time zone; 0 is today.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The intent of the next screen from asked for (plain or for a result), of the given type. */
	static Intent nextIntent(Activity from, Class<? extends Activity> type) throws Exception {
		// A screen may be asked for plainly or for a result; either kind ends the wait.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(from).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
			intent = r == null ? null : r.intent;
		}
		// Fails with both names when the next screen is of another type or there is none.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the next screen that from asked for, which must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Settled, so a pull-to-refresh on the new screen no longer keeps Robolectric's own idling
		// from ending.
		return settle(Robolectric.buildActivity(type, nextIntent(from, type)).setup().get());
	}

	/** Forgets the screens from has asked for so far. */
	static void drain(Activity from) {
		// Both queues are emptied; stale entries would otherwise be taken by the next nextIntent.
		while (shadowOf(from).getNextStartedActivity() != null || shadowOf(from).getNextStartedActivityForResult() != null) {
		}
	}

	/** Taps the city of the given name: in the list of SelectCityActivity, or, with a search text, in its search results. */
	static void pickCity(Activity host, String search, String name) throws Exception {
		SelectCityActivity cities = next(host, SelectCityActivity.class);
		ListView list;
		if (search == null) {
			// The sticky-header list wraps a plain ListView, whose items include entries that are
			// not cities.
			list = ((StickyListHeadersListView) cities.findViewById(android.R.id.list)).getWrappedList();
		} else {
			// The filter is tapped first, then its text set, with looper time after each.
			cities.findViewById(R.id.et_filter).performClick();
			idle(100);
			((TextView) cities.findViewById(R.id.et_filter)).setText(search);
			idle(100);
			// Stays null if no CitySearchFragment shows, which fails below.
			list = null;
			for (android.app.Fragment f : cities.getFragmentManager().getFragments()) {
				if (f instanceof app.agency.CitySearchFragment) {
					list = (ListView) f.getView().findViewById(android.R.id.list);
				}
			}
		}
		for (int p = 0; p < list.getCount(); p++) {
			// Items that are not a City are passed over.
			if (list.getItemAtPosition(p) instanceof City && name.equals(((City) list.getItemAtPosition(p)).getCityName())) {
				list.performItemClick(null, p, p);
				// The city screen closes on the tap; its result is then handed back to the host.
				assertTrue(cities.isFinishing());
				back(host, cities);
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/** Taps the days (one, or a departure and a return) on the calendar screen that host has opened. */
	static void pickDate(Activity host, String... days) throws Exception {
		SelectCalendarActivity cal = next(host, SelectCalendarActivity.class);
		ListView months = (ListView) cal.findViewById(R.id.calendar_view);
		for (String day : days) {
			for (int m = 0; m < months.getAdapter().getCount(); m++) {
				List<View> cells = new ArrayList<>();
				// Each month view is built afresh from the adapter, so months not laid out are
				// reachable too.
				collect(months.getAdapter().getView(m, null, months), cells);
				for (View cell : cells) {
					// The cell tag's class is not reachable here, so getDate is found and opened
					// by reflection.
					Method getDate = cell.getTag().getClass().getMethod("getDate");
					getDate.setAccessible(true);
					if (new SimpleDateFormat("yyyy-MM-dd").format(getDate.invoke(cell.getTag())).equals(day)) {
						cell.performClick();
						// Ends the month loop as well, so each day is tapped once.
						m = months.getAdapter().getCount();
						break;
					}
				}
			}
		}
		// After the last day is picked the calendar must have closed itself.
		assertTrue(cal.isFinishing());
		back(host, cal);
	}

	/** The views under v tagged with a calendar cell. */
	private static void collect(View v, List<View> out) {
		// Matched by simple name, as the class itself is not reachable here.
		if (v.getTag() != null && v.getTag().getClass().getSimpleName().equals("MonthCellDescriptor")) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Hands the result of a finished screen back to the screen that opened it. */
	static void back(Activity host, Activity picker) {
		// The picker's own intent stands for the request; its result code and data reach the host
		// as on a real return.
		shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle(300);
	}

	/** Waits until the list (found by id under root) shows at least n rows beside its headers. */
	static ListView rows(View root, int id, int n) throws Exception {
		final ListView list = (ListView) root.findViewById(id);
		try {
			// Counts rows beside headers and footers; having children means the list has been laid
			// out.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n
					&& list.getChildCount() > 0);
		} catch (AssertionError e) {
			// The message gives adapter count (-1 without an adapter), headers and children, the
			// screen's texts and the last toast.
			throw new AssertionError("no " + n + " rows (" + (list.getAdapter() == null ? -1 : list.getAdapter().getCount()) + "/" + list.getHeaderViewsCount() + "/"
					+ list.getChildCount() + ") on: " + shown(root).replace('\n', '|') + " toast: " + ShadowToast.getTextOfLatestToast());
		}
		return list;
	}

	/** Taps the row i (not counting headers) of the list. */
	static void tap(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		// The row is built from the adapter, so a row not laid out can be tapped too.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		idle(300);
	}

	/** The texts a view of the given id shows in each row of a list, in order. */
	static List<String> column(ListView list, int id) {
		List<String> r = new ArrayList<>();
		// Built from the adapter, so rows off screen are counted as well.
		for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
			r.add(((TextView) list.getAdapter().getView(p, null, list).findViewById(id)).getText().toString());
		}
		return r;
	}

	/** The flight numbers of the rows of a flight list, in order. */
	static List<String> flights(ListView list) {
		List<String> r = new ArrayList<>();
		for (String s : column(list, R.id.ticket_detail_tv_flight)) {
			// The flight number follows the last tab; a text without a tab is kept whole.
			r.add(s.substring(s.lastIndexOf('\t') + 1));
		}
		return r;
	}

	/** The row view the list shows for the flight. */
	static View row(ListView list, String flightNo) {
		// Only rows laid out as children are searched.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.ticket_detail_tv_flight);
			if (t != null && t.getText().toString().endsWith(flightNo)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(flightNo + " not shown");
	}

	/** The one-way list for a route and date as the Search tab's form asks for it; the other fields stay as the form has them. */
	static TicketDeatilActivity search(String from, String to, String day) throws Exception {
		MainActivity main = searchTab(0);
		View form = page(main, app.agency.FlightSubscribeFragment.class);
		form.findViewById(R.id.rl_startCity).performClick();
		pickCity(main, null, from);
		form.findViewById(R.id.rl_endCity).performClick();
		pickCity(main, null, to);
		form.findViewById(R.id.ll_calendar).performClick();
		pickDate(main, day);
		form.findViewById(R.id.searchTicketBtn).performClick();
		return next(main, TicketDeatilActivity.class);
	}

	/** The view of the page of the given kind that a screen's pager shows. */
	static View pageOf(Activity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Taps the book button of the fare row i on a flight's fares screen. */
	static void book(AgencyTicketInfoActivity fares, int i) throws Exception {
		ListView agents = rows(fares.getWindow().getDecorView(), R.id.listview, i + 1);
		// The button is taken from a laid-out child, which rows() has waited for.
		agents.getChildAt(agents.getHeaderViewsCount() + i).findViewById(R.id.agency_btn_reserve).performClick();
		idle(100);
	}

	/**
	 * The next Sunday at least two days ahead (flights.txt: CA1519 flies Monday to Friday), in days from today. The test
	 * classes book on Sundays weeks apart, so that the seats one takes leave the others' fares as they are.
	 */
	static int sunday() {
		Calendar c = Calendar.getInstance();
		// On a Thursday, +2 is Saturday and one more day gives Sunday, so 3; on a Saturday, +2 is
		// Monday and 8 comes back; on a Sunday, 7.
		c.add(Calendar.DAY_OF_MONTH, 2);
		int d = 2;
		for (; c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY; d++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return d;
	}

	/** Travellers kept by the server for the user, as the passengers screen adds them. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void travellers(String user, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			// An array, so the listener can set it; each traveller is added before the next
			// request goes out.
			final boolean[] done = new boolean[1];
			// The suffix 1000 + i keeps each traveller's id number and phone different.
			UserRequests.addOrUpdateTraveller(user, "", names[i], "", "1", "1", "1", "11010119900307" + (1000 + i), "1390000" + (1000 + i), "1990-03-07",
					new VolleyErrorListener() {
						@Override
						public void onResponse(Object response) {
							done[0] = true;
						}
					});
			waitFor(() -> done[0]);
		}
	}

	/** On the order form: the user's travellers as passengers (from the passenger list), the contact, insurance for all if asked. */
	static void fillIn(FillOrderFormActivity form, int passengers, boolean insurance) throws Exception {
		// Drops screens queued before, so next() takes the passenger list.
		drain(form);
		form.findViewById(R.id.order_form_tv_new_add).performClick();
		SelectPassengerListActivity select = next(form, SelectPassengerListActivity.class);
		ListView l = rows(select.getWindow().getDecorView(), R.id.listview, passengers);
		// The taps below use laid-out children, so those rows must be there first.
		waitFor(() -> l.getChildCount() >= passengers + l.getHeaderViewsCount());
		for (int i = 0; i < passengers; i++) {
			int p = i + l.getHeaderViewsCount();
			l.performItemClick(l.getChildAt(p), p, p);
		}
		select.findViewById(R.id.select_passenger_list_btn_confirm).performClick();
		back(form, select);
		((TextView) form.findViewById(R.id.order_form_et_contact_name)).setText("张三丰");
		((TextView) form.findViewById(R.id.order_form_et_phone_number)).setText("13900001111");
		if (insurance) {
			form.findViewById(R.id.fill_order_rl_ticket_insurance).performClick();
			AirTicketInsuranceActivity ins = next(form, AirTicketInsuranceActivity.class);
			((android.widget.CompoundButton) ins.findViewById(R.id.air_ticket_switch)).setChecked(true);
			ins.findViewById(R.id.tv_confirm).performClick();
			back(form, ins);
		}
	}

	/** Fills in the delivery address screen that host has opened, the area picked on SelectActionActivity as it first shows; returns the area. */
	static String address(Activity host) throws Exception {
		AddDeliveryAddressActivity address = next(host, AddDeliveryAddressActivity.class);
		((TextView) address.findViewById(R.id.add_delivery_address_et_name)).setText("张三丰");
		((TextView) address.findViewById(R.id.add_delivery_address_et_phone)).setText("13900001111");
		((TextView) address.findViewById(R.id.add_delivery_address_et_address)).setText("建国路1号");
		address.findViewById(R.id.add_delivery_address_tv_city).performClick();
		SelectActionActivity area = next(address, SelectActionActivity.class);
		// The area is confirmed as the picker first shows it, with no choice made.
		area.findViewById(R.id.select_address_tv_confirm).performClick();
		back(address, area);
		address.findViewById(R.id.confirm).performClick();
		// Saving is answered on the main looper; the screen finishing marks it done.
		waitFor(() -> address.isFinishing());
		back(host, address);
		// Read after closing; the finished screen's views still hold the area.
		return text(address.getWindow().getDecorView(), R.id.add_delivery_address_tv_city);
	}

	/** Submits the order form; returns the payment screen it opens. */
	static PaymentActivity submit(FillOrderFormActivity form) throws Exception {
		drain(form);
		form.findViewById(R.id.order_form_btn_submint_order).performClick();
		// The payment screen is asked for only after the order call comes back.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		return next(form, PaymentActivity.class);
	}

	/** The order form of the cheapest fare of a flight from Beijing to Shanghai on the day, with the user's passengers (made here) and the contact. */
	static FillOrderFormActivity orderForm(String user, String flightNo, String day, int passengers, boolean insurance) throws Exception {
		// The name list is cut to passengers, so passengers is 1 or 2: the first traveller or
		// both.
		travellers(user, Arrays.copyOf(new String[] {"张三丰", "李四光"}, passengers));
		TicketDeatilActivity list = search("北京", "上海", day);
		ListView l = rows(list.getWindow().getDecorView(), R.id.listview, 3);
		// flightNo must be among the listed flights.
		tap(l, flights(l).indexOf(flightNo));
		AgencyTicketInfoActivity fares = next(list, AgencyTicketInfoActivity.class);
		book(fares, 0);
		FillOrderFormActivity form = next(fares, FillOrderFormActivity.class);
		fillIn(form, passengers, insurance);
		return form;
	}

	/** Taps the view, then waits for the hint dialog (one with a message and buttons) that this shows; returns its view. */
	static View hint(View tapped) throws Exception {
		// Dialogs shown before the tap are left out, so an older one still open is not taken.
		final List<android.app.Dialog> before = new ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
		tapped.performClick();
		final View[] found = new View[1];
		waitFor(() -> {
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
				// A hint dialog is told by its confirm button.
				if (!before.contains(d) && d.isShowing() && d.findViewById(R.id.confirm) != null) {
					found[0] = d.getWindow().getDecorView();
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the pay channel (by its id, e.g. ALIPAY_MOBILE) on the payment screen, then the pay button. */
	static void pay(PaymentActivity pay, String channel) {
		// Drops earlier screens, so the next one asked for is the channel's.
		drain(pay);
		ViewGroup ways = (ViewGroup) pay.findViewById(R.id.payment_fl);
		for (int i = 0; i < ways.getChildCount(); i++) {
			View rb = ways.getChildAt(i).findViewById(R.id.payment_way_rb_checked);
			// The channel id is the radio button's tag; with no match nothing is tapped and the
			// pay button uses the current choice.
			if (channel.equals(rb.getTag())) {
				rb.performClick();
			}
		}
		pay.findViewById(R.id.payment_btn_submit).performClick();
	}

	/** Hands an intent to a running screen, as Android does for a screen brought back to the front. */
	static void newIntent(Activity a, Intent intent) throws Exception {
		// onNewIntent is protected, so it is called by reflection; looper time follows for what it
		// posts.
		Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
		m.setAccessible(true);
		m.invoke(a, intent);
		idle(100);
	}

	/** The web view of a screen. */
	static android.webkit.WebView webView(View v) {
		// Depth first: the first web view found is returned, null if there is none.
		if (v instanceof android.webkit.WebView) {
			return (android.webkit.WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/** The page at the url, as a web view gets it. */
	static String get(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			// The whole body, read as UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast. */
	static String toast() {
		// The app's toasts use their own layout, so the text is read from its view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_msg)).getText().toString();
	}
}
