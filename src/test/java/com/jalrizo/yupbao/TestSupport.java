package com.jalrizo.yupbao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Shared by the tests: waiting for the stand-in server's answers, which come back on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until done holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Runs the main looper with its clock moving on, 10 ms a step, until done holds; fails after 15 s. For screens with
	 * ultra-ptr's pull views: their scroll checker posts itself until the clock has moved on, so idle() never ends.
	 */
	public static void settle(Callable<Boolean> done) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 15000; ; Thread.sleep(1)) {
			for (int i = 0; i < 100 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			SystemClock.sleep(10);
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
		}
	}
}
