package com.jalrizo.yupbao.ui.more;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.BaseWebviewActivity;

import util.AppUtils;
import app.util.UiUtil;

public class ForgetPasswordActivity extends BaseWebviewActivity {

	private void loadPasswordPage() {
		String url = "http://203.0.113.10:7080/ycbback/password/findPassword.html?machineId="
				+ AppUtils.getMachineId();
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
