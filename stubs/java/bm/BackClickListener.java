/*
 * Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory), which the
 * app's WXPayEntryActivity calls under the name bm.BackClickListener.
 */
package bm;

import android.content.Context;

public class BackClickListener {

	public static AddressCallback createApi(Context context, String appId) {
		return new AddressCallback();
	}
}
