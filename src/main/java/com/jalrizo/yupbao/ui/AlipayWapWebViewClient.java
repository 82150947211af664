package com.jalrizo.yupbao.ui;

import android.util.Log;
import android.webkit.WebView;

import app.util.UiUtil;

class AlipayWapWebViewClient extends BaseWebviewActivity.DefaultWebViewClient {
    final AlipayWapActivity activity;

    AlipayWapWebViewClient(AlipayWapActivity outerActivity, BaseWebviewActivity webviewActivity) {
        // The qualified super call is required because DefaultWebViewClient is an inner class of
        // BaseWebviewActivity and needs an enclosing instance.
        webviewActivity.super();
        this.activity = outerActivity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (failingUrl.contains("result=success")) {
            activity.callBack();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e(activity.activityName, url);
        if (url.startsWith("intent://")) {
            UiUtil.showToast("支付失败");
            activity.finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
