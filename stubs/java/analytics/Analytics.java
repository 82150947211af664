/*
 * Stand-in for the outside analytics SDK that the app calls under four names
 * (analytics., stats., app.analytics., com.jalrizo.yupbao.app.analytics.).
 * The SDK is not available; this class keeps only the members the app calls and
 * records events and page times in the log, nothing more.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class Analytics {

	private static final String TAG = "Analytics";

	private static boolean debugEnabled;
	private static boolean autoReportEnabled = true;
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

	private Analytics() {
	}

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void setAutoReportEnabled(boolean enabled) {
		autoReportEnabled = enabled;
	}

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName() + " debug=" + debugEnabled + " autoReport=" + autoReportEnabled);
	}

	public static synchronized void onPageStart(String page) {
		pageStarts.put(page, SystemClock.elapsedRealtime());
		Log.i(TAG, "page start " + page);
	}

	public static synchronized void onPageEnd(String page) {
		Long start = pageStarts.remove(page);
		long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
		Log.i(TAG, "page end " + page + " " + duration + "ms");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "kill process");
	}
}
