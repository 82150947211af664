/*
 * Stand-in for the WeChat OpenSDK factory (com.tencent.mm.opensdk.openapi.WXAPIFactory), which the
 * app calls under the name payapi.PayApiFactory.
 */
package payapi;

import android.content.Context;

public class PayApiFactory {

	public static PayApi create(Context context, String appId) {
		return new PayApi(context, appId);
	}
}
