/*
 * Stand-in for the WeChat OpenSDK api (com.tencent.mm.opensdk.openapi.IWXAPI). WeChat pay is a
 * billing service that cannot be had here: sendReq takes no money and answers, as WeChat does, by
 * starting the app's .wxapi.WXPayEntryActivity with a pay response (type 5) saying the user
 * cancelled (errCode -2); handleIntent hands that response to the handler.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class IWXAPI {

	/** Extras of the answer, read back by handleIntent */
	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	/**
	 * Always true here, while the SDK's registerApp can return false, as when WeChat is not
	 * installed.
	 */
	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
		intent.putExtra(EXTRA_TYPE, 5);
		intent.putExtra(EXTRA_ERR_CODE, -2);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
		return true;
	}
}
