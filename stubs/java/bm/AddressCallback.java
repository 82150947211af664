/*
 * Stand-in for the WeChat OpenSDK api (com.tencent.mm.opensdk.openapi.IWXAPI, receiving side), which
 * the app's WXPayEntryActivity calls under the name bm.AddressCallback. handleIntent hands the
 * response that payapi.PayApi put in the intent to the handler.
 */
package bm;

import android.content.Intent;

import bj.WxResponse;
import payapi.PayApi;

public class AddressCallback {

	AddressCallback() {
	}

	public boolean handleIntent(Intent intent, PassengerCheckListener handler) {
		if (intent == null || !intent.hasExtra(PayApi.EXTRA_TYPE)) {
			return false;
		}
		handler.onResp(new WxResponse(intent.getIntExtra(PayApi.EXTRA_TYPE, 0),
				intent.getIntExtra(PayApi.EXTRA_ERR_CODE, -1)));
		return true;
	}
}
