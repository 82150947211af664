/*
 * Stand-in for the WeChat OpenSDK response base class (com.tencent.mm.opensdk.modelbase.BaseResp),
 * which the app calls under the name bj.WxResponse. Only the members the app reads.
 */
package bj;

public class WxResponse {
	public int errCode;

	private final int type;

	public WxResponse(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	/** 5 = pay response */
	public int getType() {
		return type;
	}
}
