/*
 * Stand-in for the WeChat OpenSDK event handler (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler),
 * which the app calls under the name bm.PassengerCheckListener.
 */
package bm;

import bj.WxRequest;
import bj.WxResponse;

public interface PassengerCheckListener {
	void onReq(WxRequest req);

	void onResp(WxResponse resp);
}
