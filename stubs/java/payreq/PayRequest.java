/*
 * Stand-in for the WeChat OpenSDK pay request (com.tencent.mm.opensdk.modelpay.PayReq), which the
 * app calls under the name payreq.PayRequest. Only the fields the app sets.
 */
package payreq;

public class PayRequest {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
