/*
 * Drives the passengers screens reached from the More tab and the order form's passenger picker,
 * checking list rows, form behaviour and the traveller records StandInServer keeps for the user.
 * Every test starts with open, which signs in, seeds the named travellers through
 * UserRequests.addOrUpdateTraveller, opens PassengerActivity and waits until the list is loaded.
 * open also sets userId, which the later server lookups use. PassengerActivity's pager holds the
 * list on page 0 and the add/edit form on page 1; tests move between them by clicking and read the
 * views directly.
 */
package com.jalrizo.yupbao.ui.more;

import static com.jalrizo.yupbao.TestSupport.settle;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static com.jalrizo.yupbao.ui.more.Screens.more;
import static com.jalrizo.yupbao.ui.more.Screens.page;
import static com.jalrizo.yupbao.ui.more.Screens.row;
import static com.jalrizo.yupbao.ui.more.Screens.text;
import static com.jalrizo.yupbao.ui.more.Screens.toast;
import static com.jalrizo.yupbao.ui.more.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.ui.AddPassengersActivity;
import com.jalrizo.yupbao.ui.SelectActionActivity;
import com.jalrizo.yupbao.ui.SelectIdTypeActivity;
import com.jalrizo.yupbao.ui.SelectPassengerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import api.grab.UserRequests;
import standin.StandInRunner;
import standin.StandInServer;

/** More > passengers: the list of frequent travellers, adding, editing and deleting one; the order form's passenger picker. */
@RunWith(StandInRunner.class)
public class PassengerTest {

	/**
	 * The list masks it as 110101********1233, and the add form derives the birthday 1990-03-07
	 * from it.
	 */
	static final String ID = "110101199003071233";

	/**
	 * Set by open; null until open has run.
	 */
	private String userId;

	/** A logged-in user with the given travellers (names) on the server; its passengers screen, opened from the More tab, loaded and still. */
	@SuppressWarnings("unchecked")
	private PassengerActivity open(String... names) throws Exception {
		Screens.signIn();
		userId = CrashApplication.getCurrentUserId();
		for (String name : names) {
			// Seeds one traveller per name, each with the same id, phone and birthday, before the
			// screen opens, so its first load shows them.
			Screens.answer(l -> UserRequests.addOrUpdateTraveller(userId, "", name, "", "0", "1", "1", ID, "13912345678", "1990-03-07", l));
		}
		PassengerActivity p = row(more(), R.id.passenger_view, PassengerActivity.class);
		PassengerListFragment list = page(p, PassengerListFragment.class);
		// Waits until three things agree: the data count, a finished refresh and the laid-out row
		// count, so getChildAt is safe afterwards; with no names every count must be zero.
		waitFor(() -> list.passengers.size() == names.length && !list.refreshLayout.isRefreshing() && list.listView4.getChildCount() == names.length);
		return settle(p);
	}

	@Test
	public void listsAndExpandsARow() throws Exception {
		PassengerListFragment list = page(open("李四"), PassengerListFragment.class);
		View r = list.listView4.getChildAt(0);
		assertEquals("李四", text(r, R.id.passenger_ls_item_tv_name));
		// The middle digits of the id number are masked.
		assertTrue(text(r, R.id.passenger_ls_item_tv_id_number).endsWith("110101********1233"));
		assertTrue(text(r, R.id.passenger_ls_item_tv_id_type).endsWith("身份证"));
		assertTrue(text(r, R.id.passenger_ls_item_tv_phone).endsWith("13912345678"));
		assertTrue(text(r, R.id.passenger_ls_item_tv_birthday).endsWith("1990-03-07"));
		assertTrue(text(r, R.id.passenger_ls_item_tv_passenger_type).endsWith("成人"));
		// The edit icon stays hidden until the row is expanded.
		assertFalse(r.findViewById(R.id.passenger_ls_item_iv_mod).isShown());

		list.listView4.performItemClick(r, 0, 0);
		waitFor(() -> list.listView4.getChildAt(0).findViewById(R.id.passenger_ls_item_iv_mod).isShown());
		// Expanding gives the hidden section a real height.
		assertTrue(list.listView4.getChildAt(0).findViewById(R.id.passenger_rl_hide).getHeight() > 0);
	}

	@Test
	public void addsAPassengerThenTheListShowsIt() throws Exception {
		PassengerActivity p = open();
		p.findViewById(R.id.passenger_btn_add_passenger).performClick();
		// The add button switches the pager to the form page.
		assertEquals(1, p.viewPager.getCurrentItem());
		View f = page(p, AddPassengerFragment.class).getView();
		type(f, R.id.passenger_et_ch_name, "王五");
		type(f, R.id.passenger_et_id_number, ID);
		// Typing the id number fills the birthday from it and locks that field.
		assertEquals("1990-03-07", text(f, R.id.passenger_tv_birthday));
		assertFalse(f.findViewById(R.id.passenger_tv_birthday).isEnabled());
		type(f, R.id.passenger_et_phone, "13912345678");
		f.findViewById(R.id.passenger_btn_confirm).performClick();
		PassengerListFragment list = page(p, PassengerListFragment.class);
		waitFor(() -> list.passengers.size() == 1);
		// After confirming, the pager returns to the list.
		assertEquals(0, p.viewPager.getCurrentItem());
		assertEquals("王五", list.passengers.get(0).getName());
		List<String> stored = StandInServer.shared().travellers(userId);
		assertEquals(1, stored.size());
		// An adult is stored with travellerType 1.
		assertTrue(stored.get(0), stored.get(0).contains("\"birthday\":\"1990-03-07\"") && stored.get(0).contains("\"travellerType\":1"));
	}

	@Test
	public void addsAPassportPassengerWithAPickedBirthday() throws Exception {
		PassengerActivity p = open();
		p.findViewById(R.id.passenger_btn_add_passenger).performClick();
		View f = page(p, AddPassengerFragment.class).getView();
		f.findViewById(R.id.passenger_tv_id_type).performClick();
		SelectIdTypeActivity types = Screens.next(p, SelectIdTypeActivity.class);
		ListView l = (ListView) types.findViewById(R.id.select_id_type_listview);
		// Picks the second entry, 护照, which the server later stores as certificateType 2.
		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
		Screens.back(p, types);
		assertEquals("护照", text(f, R.id.passenger_tv_id_type));
		f.findViewById(R.id.passenger_tv_birthday).performClick();
		SelectActionActivity date = Screens.next(p, SelectActionActivity.class);
		// Confirms the picker's date unchanged, so only the date's format can be checked.
		date.findViewById(R.id.select_address_tv_confirm).performClick();
		Screens.back(p, date);
		String birthday = text(f, R.id.passenger_tv_birthday);
		assertTrue(birthday, birthday.matches("\\d{4}-\\d{2}-\\d{2}"));

		type(f, R.id.passenger_et_ch_name, "王五");
		type(f, R.id.passenger_et_id_number, "E12345678");
		type(f, R.id.passenger_et_phone, "13912345678");
		f.findViewById(R.id.passenger_btn_confirm).performClick();
		waitFor(() -> StandInServer.shared().travellers(userId).size() == 1);
		String stored = StandInServer.shared().travellers(userId).get(0);
		assertTrue(stored, stored.contains("\"certificateType\":2") && stored.contains("\"birthday\":\"" + birthday + "\""));
	}

	@Test
	public void editsAPassenger() throws Exception {
		PassengerActivity p = open("李四");
		PassengerListFragment list = page(p, PassengerListFragment.class);
		list.listView4.performItemClick(list.listView4.getChildAt(0), 0, 0);
		waitFor(() -> list.listView4.getChildAt(0).findViewById(R.id.passenger_ls_item_iv_mod).isShown());
		list.listView4.getChildAt(0).findViewById(R.id.passenger_ls_item_iv_mod).performClick();
		assertEquals(1, p.viewPager.getCurrentItem());
		// While editing, the add button's label becomes the edit title; saving restores it below.
		assertEquals("修改常飞旅客", text(p.getWindow().getDecorView(), R.id.passenger_btn_add_passenger));
		View f = page(p, AddPassengerFragment.class).getView();
		assertEquals("李四", text(f, R.id.passenger_et_ch_name));

		type(f, R.id.passenger_et_ch_name, "李小四");
		f.findViewById(R.id.passenger_btn_confirm).performClick();
		waitFor(() -> "李小四".equals(list.passengers.get(0).getName()));
		assertEquals(p.getString(R.string.add_new_often_passenger), text(p.getWindow().getDecorView(), R.id.passenger_btn_add_passenger));
		List<String> stored = StandInServer.shared().travellers(userId);
		// Still one record, so the edit updated the traveller instead of adding one.
		assertEquals(1, stored.size());
		assertTrue(stored.get(0), stored.get(0).contains("李小四"));
	}

	@Test
	public void editsAPassengerWithNoIdTypeAsAnIdCardOne() throws Exception {
		PassengerActivity p = open("李四");
		PassengerListFragment list = page(p, PassengerListFragment.class);
		// A certificate type of 0 on the cached passenger is shown on the form as 身份证.
		list.passengers.get(0).setCertificateType(0);
		list.listView4.performItemClick(list.listView4.getChildAt(0), 0, 0);
		waitFor(() -> list.listView4.getChildAt(0).findViewById(R.id.passenger_ls_item_iv_mod).isShown());
		list.listView4.getChildAt(0).findViewById(R.id.passenger_ls_item_iv_mod).performClick();
		assertEquals("身份证", text(page(p, AddPassengerFragment.class).getView(), R.id.passenger_tv_id_type));
	}

	@Test
	public void deletesAPassengerBySwipe() throws Exception {
		PassengerListFragment list = page(open("李四", "赵六"), PassengerListFragment.class);
		ViewGroup r = (ViewGroup) list.listView4.getChildAt(1);
		// Targets the vertical middle of the second row; w is the list's width.
		int y = r.getTop() + r.getHeight() / 2, w = list.listView4.getWidth();
		long t = SystemClock.uptimeMillis();
		// A swipe from 10 px inside the right edge, 50 px left, then to x=10, then up.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, w - 10 }, { MotionEvent.ACTION_MOVE, w - 60 }, { MotionEvent.ACTION_MOVE, 10 },
				{ MotionEvent.ACTION_UP, 10 } }) {
			list.listView4.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], y, 0));
		}
		// The swipe is done once the row has scrolled by the full width of its second child, the
		// pane it reveals.
		waitFor(() -> r.getScrollX() == r.getChildAt(1).getWidth());
		((ViewGroup) r.getChildAt(1)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		waitFor(() -> list.passengers.size() == 1);
		// Only 李四 remains, so the swiped second row was 赵六.
		assertEquals("李四", list.passengers.get(0).getName());
		assertEquals(1, StandInServer.shared().travellers(userId).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void orderPickerListsThemAndAddsALocalOne() throws Exception {
		open("李四");
		// The picker is built directly with a plain intent rather than opened from an order form.
		SelectPassengerListActivity s = settle(Robolectric.buildActivity(SelectPassengerListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPassengerListActivity.class)).setup().get());
		ListView list = (ListView) s.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 1);
		// Selects the server traveller before adding a local one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		s.findViewById(R.id.common_btn_action).performClick();
		AddPassengersActivity add = Screens.next(s, AddPassengersActivity.class);
		View v = add.getWindow().getDecorView();
		type(v, R.id.add_passengers_et_name, "王五");
		type(v, R.id.add_passengers_tv_id_number, "440304201501015679");
		type(v, R.id.add_passengers_et_phone, "13912345679");
		add.findViewById(R.id.confirm).performClick();
		// Shows the toast as the failure message if the form did not close.
		assertTrue(toast(), add.isFinishing());
		Screens.back(s, add);

		// Returning from the add form finishes the picker with its result.
		assertTrue(s.isFinishing());
		List<Passenger> picked = (List<Passenger>) shadowOf(s).getResultIntent().getSerializableExtra(SelectPassengerListActivity.EXTRA_PASSENGERS);
		assertEquals(2, picked.size());
		// The server traveller comes back with isApp false; the one added here has isApp true and
		// travellerType 2.
		assertTrue(picked.get(0).getName() + picked.get(1).getName(), picked.stream().anyMatch(x -> x.getName().equals("李四") && !x.isApp())
				&& picked.stream().anyMatch(x -> x.getName().equals("王五") && x.isApp() && x.getTravellerType() == 2));
	}

	@Test
	public void formRefusesABadIdNumber() throws Exception {
		PassengerActivity p = open();
		p.findViewById(R.id.passenger_btn_add_passenger).performClick();
		View f = page(p, AddPassengerFragment.class).getView();
		type(f, R.id.passenger_et_ch_name, "王五");
		type(f, R.id.passenger_et_id_number, "110101199003071234");
		type(f, R.id.passenger_et_phone, "13912345678");
		f.findViewById(R.id.passenger_btn_confirm).performClick();
		// The same bad number refused on the account form is refused here too.
		assertEquals(p.getString(R.string.id_number_error), toast());
		// A refused number fills no birthday, and nothing reaches the server.
		assertEquals("", text(f, R.id.passenger_tv_birthday));
		assertTrue(StandInServer.shared().travellers(userId).isEmpty());
	}
}
