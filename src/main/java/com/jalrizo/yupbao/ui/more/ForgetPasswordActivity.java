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
		String url = UrlConstants.BACK_BASE_URL + "password/findPassword.html?machineId="
				+ AppUtils.getDeviceId2();
		webView.loadUrl(url);
	}

	@JavascriptInterface
	public void invokeNativeMethodByTag(final String tag) {
		UiUtil.showToast(tag);
	}

	@JavascriptInterface
	public void openNewPage() {
		finish();
	}

	@JavascriptInterface
	public void progressHint(final String type) {
		if (type.equals("show")) {
			UiUtil.showProgressInCurrent();
		} else {
			UiUtil.dismissProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initBaseViews(getString(R.string.find_password), true, false);
		initWebView();
		loadPasswordPage();
	}
}
