package app.agency;

import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.MainActivity;

import db.local.StaticDbInstaller;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the plan, grab and message tests: a user, the main screen, a row's swipe menu, the texts shown. */
final class PlanScreens {

	private static int users = 71000;

	private PlanScreens() {
	}

	/** What the splash screen did (the static city database), then a new user logged in; returns the user id. */
	static String login() {
		StaticDbInstaller.install(RuntimeEnvironment.getApplication());
		UserInfo u = new UserInfo();
		u.setUserId(String.valueOf(++users));
		u.setMobileNo("139" + (10000000 + users));
		CrashApplication.setCurrentUser(u);
		return u.getUserId();
	}

	/** The main screen, with its first tab (plans) loaded. */
	static MainActivity main() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		return main;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Page i of the plan tab's pager. */
	static View page(Activity main, int i) {
		return ((ViewGroup) main.findViewById(R.id.plan_viewpager)).getChildAt(i);
	}

	/** Waits until the list shows n rows. */
	static void waitRows(final ListView list, final int n) throws Exception {
		waitFor(() -> {
			idle(300);
			return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == n && list.getChildCount() >= n;
		});
	}

	/** Swipes row i to the left and taps item of its menu. */
	static void swipeMenu(ListView list, int row, int item) {
		View v = list.getChildAt(row + list.getHeaderViewsCount());
		float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 600, y, 0));
		idle(500);
		((ViewGroup) ((ViewGroup) v).getChildAt(1)).getChildAt(item).performClick();
	}

	/** The texts of the shown views under v, one line each. */
	static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					sb.append(shown(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
