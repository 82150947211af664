/*
 * Shows messages through one shared custom-layout toast and reuses it, so a new message replaces
 * the visible text instead of stacking another toast. Each show cancels any pending dismissal and
 * reposts ToastCanceller to run length milliseconds later.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;

/**
 * 
 *	类说明:气泡提示
 */
public class ToastUtil {

	private ToastUtil(){}

	static Toast currentToast;

	/**
	 * Created when the class loads, so it posts to the looper of the thread that first uses
	 * ToastUtil.
	 */
	private static Handler handler = new Handler();

	private static Runnable dismissRunnable = new ToastCanceller();

	public static void showToastResource(int id) {
		showToast(CrashApplication.appContext.getString(id));
	}
	
	public static void showToastResource(Context context, int id, int length) {
		showToast(context, context.getResources().getString(id), length);
	}
	
	public static void showToast(Context ctx, String msg) {
		showToast(ctx, msg, 2000);
	}
	
	@SuppressLint("InflateParams") public static void showToast(Context ctx, String msg, int length) {
		handler.removeCallbacks(dismissRunnable);
		// Once created the toast is never reset, so its duration, gravity and 80dp bottom offset
		// come from the first call; later length values only change the dismissal delay.
		if (currentToast != null) {
			TextView tvP = (TextView) currentToast.getView().findViewById(R.id.toast_tv_msg);
			tvP.setText(msg);
		} else {
			currentToast = new Toast(ctx);
			View layout = LayoutInflater.from(ctx).inflate(
					R.layout.view_msg_toast, null);
			TextView tvP = (TextView) layout.findViewById(R.id.toast_tv_msg);
			tvP.setText(msg);
			currentToast.setDuration(length);
			currentToast.setGravity(Gravity.BOTTOM, 0, UiUtil.dpToPx(80));
			currentToast.setView(layout);
		}
		handler.postDelayed(dismissRunnable, length);
		currentToast.show();
	}

	public static void showToast(String msg) {
		showToast(CrashApplication.appContext, msg, 2000);
	}
}
