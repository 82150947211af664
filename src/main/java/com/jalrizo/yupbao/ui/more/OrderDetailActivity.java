/*
 * Shows one order page from the url extra in the base web view screen. The page reaches native
 * code through clickSkip overloads that differ in argument count. These start payment from an
 * order number or a colon-joined argument list, open the address editor, or start payment with
 * bill, price, pay id and type plus optional ticket and passenger data. When the address editor
 * returns OK, the stored URL is loaded again.
 */
package com.jalrizo.yupbao.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.AddDeliveryAddressActivity;
import com.jalrizo.yupbao.ui.BaseWebviewActivity;

import app.util.PaymentLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 订单详情页面
 * 
 */
public class OrderDetailActivity extends BaseWebviewActivity {

	/**
	 * Holds the URL that onActivityResult reloads after an address change.
	 */
	private String currentUrl = "";

	// 付款
	@JavascriptInterface
	public void clickSkip(final String orderNo) {
		// On the WebView's thread; too few arguments show a toast, which needs the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A bare order number with no colon starts payment with only that number;
				// otherwise the text is split on colons, so "A1:9.90:x" gives ["A1", "9.90", "x"],
				// and null becomes "" and then [""].
				if (!TextUtils.isEmpty(orderNo) && !orderNo.contains(":")) {
					PaymentLauncher.startPayment(OrderDetailActivity.this, orderNo, null, null, null, null,
							null);
				} else {
					PaymentLauncher.startPaymentFromArgs(OrderDetailActivity.this,
							(orderNo == null ? "" : orderNo).split(":"));
				}
			}
		});
	}

	// 地址修改
	@JavascriptInterface
	public void clickSkip(String orderNo, String address, String fee) {
		Intent intent = new Intent(this, AddDeliveryAddressActivity.class);
		String modifyAddress = null;
		if (!TextUtils.isEmpty(address)) {
			// Colons become line breaks, so "Name:Street" shows as two lines; an empty or null
			// address is passed on unchanged.
			modifyAddress = address.replace(":", "\n");
		} else {
			modifyAddress = address;
		}
		intent.putExtra("orderno", orderNo);
		intent.putExtra("address", modifyAddress);
		// The request code ties the address editor's result to the reload in onActivityResult.
		startActivityForResult(intent, REQUEST_ADDRESS);
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType) {
		// With no ticket or passenger data, nulls are passed for both.
		PaymentLauncher.startPayment(this, billNumber, price, payId, payType,
				null, null);
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType, String ticketInfo, String passengerInfo) {
		PaymentLauncher.startPayment(this, billNumber, price, payId, payType,
				ticketInfo, passengerInfo);
	}

	@JavascriptInterface
	public void clickSkip(String billNumber, String price, String payId,
			String payType, String ticketInfo, String passengerInfo,
			String extraInfo) {
		// The values are URL-decoded only for logging; the original encoded strings go to
		// startPayment.
		try {
			Log.i("billNumber", URLDecoder.decode(billNumber, "utf-8"));
			Log.i("price", URLDecoder.decode(price, "utf-8"));
			Log.i("payType", URLDecoder.decode(payType, "utf-8"));
			Log.i("payId", URLDecoder.decode(payId, "utf-8"));
			Log.i("ticketInfo", URLDecoder.decode(ticketInfo, "utf-8"));
			Log.i("passengerInfo", URLDecoder.decode(passengerInfo, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e(activityName, e.getMessage());
		}
		PaymentLauncher.startPayment(this, billNumber, price, payId, payType,
				ticketInfo, passengerInfo);
	}

	public static final int ORDER_REQ = 10;

	private static final int REQUEST_ADDRESS = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page reloads only when the address editor returns OK; other results leave it as it
		// is.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADDRESS) {
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initBaseViews(getString(R.string.order_detail), true, false);
		initWebView();
		Intent intent = getIntent();
		if (intent != null) {
			// Stored so that the same page can be loaded again after an address change.
			currentUrl = intent.getStringExtra("url");
			webView.loadUrl(currentUrl);
		}
	}
}
