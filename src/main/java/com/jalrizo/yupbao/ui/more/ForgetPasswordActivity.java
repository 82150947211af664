/*
 * Hosts the password recovery web page in the base web view screen. It gives the page methods to
 * show a toast with given text, close this screen, and show or hide the progress dialog.
 */
package com.jalrizo.yupbao.ui.more;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.UrlConstants;
import com.jalrizo.yupbao.ui.BaseWebviewActivity;

import app.util.AppUtils;
import app.util.UiUtil;

public class ForgetPasswordActivity extends BaseWebviewActivity {

	private void loadPasswordPage() {
		// The page URL is the back-end base URL plus the recovery page path, with the device id as
		// the machineId parameter.
		String url = UrlConstants.BACK_BASE_URL + "password/findPassword.html?machineId="
				+ AppUtils.getDeviceId2();
		webView.loadUrl(url);
	}

	// The page calls these on the WebView's own thread; the bodies run on the UI thread.
	@JavascriptInterface
	public void invokeNativeMethodByTag(final String tag) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UiUtil.showToast(tag);
			}
		});
	}

	@JavascriptInterface
	public void openNewPage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@JavascriptInterface
	public void progressHint(final String type) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any value other than "show" dismisses the progress dialog.
				if (type.equals("show")) {
					UiUtil.showProgressInCurrent();
				} else {
					UiUtil.dismissProgress();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initBaseViews(getString(R.string.find_password), true, false);
		// The web view is set up first, because loadPasswordPage loads into it.
		initWebView();
		loadPasswordPage();
	}
}
