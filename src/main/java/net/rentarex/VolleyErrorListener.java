/*
 * Abstract Volley listener: subclasses implement onResponse, while error handling is shared. On an
 * error it hides the progress indicator, maps the error type to a string resource and shows that
 * text as a toast.
 */
package net.rentarex;

import android.util.Log;

import app.util.UiUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;

/**
 * 错误处理监听器
 * 
 * @param <T>
 */
public abstract class VolleyErrorListener<T> implements
		Response.ErrorListener, Response.Listener<T> {
	private static final String TAG = VolleyErrorListener.class.getName();

	/*
	 * 
	 * @see
	 * com.android.volley.Response.ErrorListener#onErrorResponse(com.android
	 * .volley.VolleyError)
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		UiUtil.dismissProgress();
		// message stays null when a branch shows nothing or shows its own toast, which skips the
		// final toast.
		String message = null;
		if (error instanceof NetworkError) {
			message = CrashApplication.appContext.getResources().getString(R.string.network_error);
			Log.e(TAG, "NetworkError");
		} else if (error instanceof ServerError) {
			message = CrashApplication.appContext.getResources().getString(R.string.server_error);
			Log.e(TAG, "ServerError");
		} else if (error instanceof AuthFailureError) {
			// Authentication failures are only logged; no message is shown.
			Log.e(TAG, "AuthFailureError");
		} else if (error instanceof ParseError) {
			message = CrashApplication.appContext.getResources().getString(R.string.parse_error);;
			Log.e(TAG, "ParseError");
		} else if (error instanceof NoConnectionError) {
			// This branch shows its own toast and leaves message null, so only one toast appears.
			UiUtil.showToast(CrashApplication.appContext.getResources().getString(R.string.no_network_error));
			Log.e(TAG, "NoConnectionError");
		} else if (error instanceof TimeoutError) {
			message = CrashApplication.appContext.getResources().getString(R.string.timeout_error);;
			Log.e(TAG, "TimeoutError");
		} else {
			// Any other error type gets the generic unknown-error message.
			message = CrashApplication.appContext.getResources().getString(R.string.unknown_error);
		}

		if (message != null) {
			UiUtil.showToast(message);
		}
	}
}
