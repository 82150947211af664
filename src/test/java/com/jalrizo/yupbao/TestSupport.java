package com.jalrizo.yupbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Shared by the tests: waiting for the stand-in server's answers, which come back on the main looper. The main looper's
 * clock moves on while waiting: a scrolling ultra-ptr header (the Plan tab's, shown at start) posts its step again at
 * once until the clock has moved on, so a plain idle() (Robolectric's setup(), shadowOf(looper).idle()) never ends
 * while it scrolls.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until done holds, its clock moving on 10 ms a step; fails after 15 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The limit is wall-clock time, not the looper clock, which moves 10 ms a round whatever
		// the wait. The 1 ms sleep gives threads outside the looper time to post their answers.
		for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(1)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle(10);
		}
	}

	/** Runs the main looper for ms of its clock, a millisecond at a time, at most 100 tasks each. */
	public static void idle(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long i = 0; i < ms; i++) {
			// The cap of 100 keeps a task that posts itself again at once from holding the loop on
			// one millisecond forever.
			for (int n = 0; n < 100 && !looper.isIdle(); n++) {
				looper.runOneTask();
			}
			// Moving the clock makes delayed posts due; a header scroll that waits on the clock
			// only ends this way.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
	}

	/** Waits until no pull-to-refresh of the screen loads or scrolls, so that Robolectric's own idling ends again. */
	public static <T extends Activity> T settle(T activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Gives a load the screen starts time to begin, so busy() does not find the screen quiet
		// before it has started.
		idle(300);
		waitFor(() -> !busy(root));
		// A last stretch for what the end of a refresh posts.
		idle(50);
		return activity;
	}

	private static boolean busy(View v) throws Exception {
		if (v instanceof PtrFrameLayout) {
			// Private fields of the ultra-ptr library: if they are renamed there, this throws
			// NoSuchFieldException instead of returning false.
			Field checker = PtrFrameLayout.class.getDeclaredField("mScrollChecker");
			checker.setAccessible(true);
			Object c = checker.get(v);
			Field running = c.getClass().getDeclaredField("mIsRunning");
			running.setAccessible(true);
			// A pending refresh or a scroll still running both count as busy.
			if (((PtrFrameLayout) v).isRefreshing() || running.getBoolean(c)) {
				return true;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (busy(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The texts of the shown views under v, one line each. */
	public static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		// Only the view's own visibility is checked here, unlike isShown; an INVISIBLE or GONE
		// view hides its whole branch.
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
