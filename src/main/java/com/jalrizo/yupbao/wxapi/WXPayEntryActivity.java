/*
 * Receives the WeChat SDK's callback Intent and, for a response whose type is 5, opens
 * PaymentActivity with that response's error code in the "errCode" extra; every response ends with
 * this activity closing itself.
 */
package com.jalrizo.yupbao.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.jalrizo.yupbao.ui.BaseActivity;
import com.jalrizo.yupbao.ui.PaymentActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
	/**
	 * Created once in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having
	 * run first.
	 */
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that later getIntent calls return it rather than the launch
        // Intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
	
    @Override
    public void onReq(BaseReq wxBaseReq) {
    }

    @Override
    public void onResp(BaseResp wxBaseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + wxBaseResp.errCode);
        if(wxBaseResp.getType() == 5){
        	Bundle bundle = new Bundle();
    		bundle.putInt("errCode", wxBaseResp.errCode);

    		Intent intent = new Intent(WXPayEntryActivity.this,PaymentActivity.class);
    		intent.putExtras(bundle);

    		startActivity(intent);
    	}
    	
    	// Runs for every response type, including those that are not forwarded.
    	finish();
    }
    
}
