/*
 * Shows a quick-payment web page from the "url" extra in the shared WebView and exposes two
 * JavaScript-callable methods for the outcome. callBack opens PaymentActivity with WAP set to -1
 * and closes this screen. callBackError shows a failure toast and closes. Back presses go through
 * BaseWebviewBackClickListener, and page loading goes through AlipayWapWebViewClient.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalrizo.yupbao.R;

import app.util.UiUtil;

public class AlipayWapActivity extends BaseWebviewActivity {

    String url = "";
    public static final String WAP = "wap";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initBaseViews("快捷支付", true,false);
        initWebView();
        Intent intent=getIntent();
        if(intent!=null){
            url=intent.getStringExtra("url");
            Log.i(activityName,url);
            webView.loadUrl(url);
        }
        mLeftImageView.setOnClickListener(new BaseWebviewBackClickListener(this));
        webView.setWebViewClient(new AlipayWapWebViewClient(this,this));
    }

    @JavascriptInterface
    public void callBack() {
        Log.i(activityName, "callBack");
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(WAP,-1);
        startActivity(intent);
        finish();
    }

    @JavascriptInterface
    public void callBackError() {
        Log.i(activityName, "callBackError");
        // The page calls this on the WebView's own thread; the toast needs the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtil.showToast("支付失败");
                finish();
            }
        });
    }

}
