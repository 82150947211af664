package app.agency;

import static com.jalrizo.yupbao.TestSupport.idle;
import static com.jalrizo.yupbao.TestSupport.waitFor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.AppConstants;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.MainActivity;
import com.mileno.data.c2s.impl.AddFlightSubByAreaRulerReq;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.http.callback.UmeCallback;
import com.mileno.main.MileNoManager;

import app.util.PreferenceStore;
import db.local.StaticDbInstaller;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the plan, grab and message tests: a user, the main screen, a row's swipe menu, the texts shown. */
final class PlanScreens {

	/**
	 * Each login takes the next id, starting from 71001, so every test works on a fresh user.
	 */
	private static int users = 71000;

	private PlanScreens() {
	}

	/** What the splash screen did (the static city database) on a phone past its first start, then a new user logged in; returns the user id. */
	static String login() {
		StaticDbInstaller.install(RuntimeEnvironment.getApplication());
		PreferenceStore.putBoolean(AppConstants.GUIDE_SHOWN_KEY, true);
		UserInfo u = new UserInfo();
		u.setUserId(String.valueOf(++users));
		// For user 71001 this gives "13910071001", an 11-digit number.
		u.setMobileNo("139" + (10000000 + users));
		CrashApplication.setCurrentUser(u);
		return u.getUserId();
	}

	/** The date n days from today, yyyy-MM-dd. */
	static String day(int n) {
		// The long literal keeps n * 86400000 from overflowing int. Whole 24h steps are formatted
		// in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + n * 86400000L));
	}

	/** A route plan for tomorrow (class ALL, or the one given; or the day given after the class) made through the app's MileNo client, as if added earlier. */
	static void seedPlan(String user, String... route) throws Exception {
		AddFlightSubByAreaRulerReq req = new AddFlightSubByAreaRulerReq();
		req.setUserId(user);
		req.setpType("0");
		req.setDepartureCity(route[0]);
		req.setArrivalCity(route[1]);
		// The optional third element is the class and the optional fourth is the date, so giving a
		// date needs a class before it.
		req.setFlightDate(route.length > 3 ? route[3] : day(1));
		req.setClazz(route.length > 2 ? route[2] : "ALL");
		req.setAirlineCode("ALL");
		req.setDiscount("ALL");
		req.setEquipmentCode("ALL");
		req.setEquipmentAge("ALL");
		req.setTakeoffBegin("00:00:00");
		req.setTakeoffEnd("23:59:59");
		// An array so the callback can store the answer. A failure stores its message, so the wait
		// ends on either outcome.
		final String[] status = new String[1];
		MileNoManager.getInstance(RuntimeEnvironment.getApplication()).addFlightSubByAreaRuler(RuntimeEnvironment.getApplication(), req,
				new UmeCallback<AddFlightSubByAreaRulerResp>() {
					public void onSuccess(AddFlightSubByAreaRulerResp r) {
						status[0] = r.getStatus();
					}

					public void onFail(String msg) {
						status[0] = msg;
					}
				});
		waitFor(() -> status[0] != null);
		// Only status "1" counts as success. Any other status or failure message stops the test
		// here.
		if (!"1".equals(status[0])) {
			throw new AssertionError("plan refused: " + status[0]);
		}
	}

	/** The main screen, showing its first tab (plans). */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static View page(Activity main, int i) {
		return ((ViewGroup) main.findViewById(R.id.plan_viewpager)).getChildAt(i);
	}

	/** Waits until the list shows n rows. */
	static void waitRows(final ListView list, final int n) throws Exception {
		// Header rows are left out of the count. The child count must also reach n, so getChildAt
		// finds laid-out rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == n && list.getChildCount() >= n);
	}

	/** Swipes a row to the left and taps the given item of its menu. */
	static void swipeMenu(ListView list, int row, int item) {
		// Children of the list include header rows, so the row index is shifted past them.
		View v = list.getChildAt(row + list.getHeaderViewsCount());
		// Starts 20px from the right edge, at the row's vertical middle.
		float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 60px, then up at x-600: a 600px left swipe in 120ms.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 600, y, 0));
		// The menu's items sit in the row's second child, and item indexes into them.
		idle(500);
		((ViewGroup) ((ViewGroup) v).getChildAt(1)).getChildAt(item).performClick();
	}

	/** The text of the last toast shown (the app's toasts carry their own view), or null. */
	static String toast() {
		// Toasts are read from the app's own toast view. The result is null if no toast was shown
		// since the last reset.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_msg)).getText().toString();
	}
}
