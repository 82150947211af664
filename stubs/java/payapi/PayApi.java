/*
 * Stand-in for the WeChat OpenSDK api (com.tencent.mm.opensdk.openapi.IWXAPI, sending side), which
 * the app calls under the name payapi.PayApi. WeChat pay is a billing service that cannot be had
 * here: sendReq takes no money and answers, as WeChat does, by starting the app's
 * .wxapi.WXPayEntryActivity with a pay response (type 5) saying the user cancelled (errCode -2).
 * Only a test's own call to setPaid(true) makes it answer paid (errCode 0).
 */
package payapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import payreq.PayRequest;

public class PayApi {

	/** Extras of the answer, read back by bm.AddressCallback.handleIntent */
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static volatile boolean paid = false;

	/** For tests only: makes every later sendReq answer paid (true) or cancelled (false). */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	private final Context context;

	PayApi(Context context, String appId) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayRequest req) {
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
		intent.putExtra(EXTRA_TYPE, 5);
		intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}
