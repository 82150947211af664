/*
 * Shows the order list in the base web view screen. loadOrders sends the user id, plus an optional
 * order number and pay type from the intent, to the order service, and OrderQueryCallback handles
 * the reply. The page can open a detail screen or start payment through clickSkip overloads that
 * differ in argument count. Pull-to-refresh calls reloadPage. Unless the screen was opened with
 * the grab extra, finishing also broadcasts ACTION_ORDER and closes all screens except the main
 * one.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.BaseWebviewActivity;

import api.grab.OrderRequests;
import app.util.PaymentLauncher;
import app.util.UiUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的订单
 * 
 */
public class OrderManageActivity extends BaseWebviewActivity {
	/**
	 * When non-empty, reloadPage loads this URL instead of querying the orders again.
	 */
	String url = "";
	private String orderNo = "";
	private String payType = "";

	@JavascriptInterface
	public void skipToDetail(String detailUrl) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("url", detailUrl);
		startActivity(intent);
	}

	/**
	 * 加载订单页面
	 */
	private void loadOrders() {
		Intent intent = getIntent();
		// The filters are replaced only when orderno is present; a new intent without it keeps the
		// earlier order number and pay type.
		if (intent != null && intent.hasExtra("orderno")) {
			orderNo = intent.getStringExtra("orderno");
			payType = intent.getStringExtra("payType");
		}
		UserInfo userInfo = CrashApplication.getCurrentUser();
		loadingView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		// With no signed-in user, the user id is sent as an empty string.
		OrderRequests.findAllOrders(userInfo != null ? String.valueOf(userInfo
				.getUserId()) : "", orderNo, payType,
				new OrderQueryCallback(this));
	}

	/**
	 * 绑定常用监听器
	 */
	private void bindListeners() {
		reloadView.setOnClickListener(new OrderManageClickListener(this));
	}

	final void reloadPage() {
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			loadOrders();
		}
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType) {
		PaymentLauncher.startPayment(this, billNumber, price, payId, payType,
				null, null);
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType, String ticketInfo) {
		// 不做处理
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType, String ticketInfo, String passengerInfo) {
		PaymentLauncher.startPayment(this, billNumber, price, payId, payType,
				ticketInfo, passengerInfo);
	}

	@JavascriptInterface
	public void clickSkip(final String skipArgs) {
		// On the WebView's thread; too few arguments show a toast, which needs the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A bare order number starts payment directly; anything else is split on colons,
				// and null is treated as "".
				if (!TextUtils.isEmpty(skipArgs) && !skipArgs.contains(":")) {
					PaymentLauncher
							.startPayment(OrderManageActivity.this, skipArgs, null, null, null, null, null);
				} else {
					PaymentLauncher.startPaymentFromArgs(OrderManageActivity.this,
							(skipArgs == null ? "" : skipArgs).split(":"));
				}
			}
		});
	}

	@Override
	public void finish() {
		// Only screens opened without the grab extra send the broadcast and clear the other
		// activities before closing.
		if (!grabbed) {
			sendBroadcast(new Intent("ACTION_ORDER"));
			UiUtil.finishAllExceptMain();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消
		if (resultCode != RESULT_OK) {
			finish();
		} else {
			// Only request code 256 triggers a new order query.
			if (requestCode == 256) {
				loadOrders();
			}
		}
	}

	private boolean grabbed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		Intent intent = getIntent();
		// Only the presence of the grab extra matters; its value is not read.
		if (intent != null && intent.hasExtra("grab")) {
			grabbed = true;
		}
		initBaseViews(getString(R.string.my_order), true, false);
		initWebView();
		bindListeners();
		// Turns on pull-to-refresh, which reaches reloadPage through onRefreshBegin.
		refreshLayout.setEnabled(true);
		loadingView.setVisibility(View.VISIBLE);
		loadOrders();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent must be set first, because loadOrders reads its extras through getIntent.
		setIntent(intent);
		loadOrders();
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		reloadPage();
	}
}
