/*
 * Sets up a WebView screen. initWebView finds the web, loading and reload views and the refresh
 * frame, builds a non-cancelable loading dialog, enables JavaScript and exposes this activity to
 * page scripts under JS_INTERFACE_NAME. DefaultWebViewClient keeps every navigation inside the
 * view and ties the dialog, the refresh frame and the reload view to page start, finish and error.
 * Back presses walk the web history first, and onDestroy dismisses a dialog that is still showing.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrizo.yupbao.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 网页页面的基类：页面布局为 activity_my_order，网页通过 JavaScript 接口 "app" 调用子类的方法
 */
public class BaseWebviewActivity extends BaseActivity implements PtrHandler {
    /** 网页中调用本地方法时使用的对象名 */
    public static final String JS_INTERFACE_NAME = "app";

    public WebView webView;
    /** 加载中 */
    public View loadingView;
    /** 加载失败，点击重新加载 */
    public View reloadView;
    /** 网页加载时的等待框 */
    public Dialog loadingDialog;
    /** 下拉刷新，默认不可用 */
    public PtrClassicFrameLayout refreshLayout;

    /**
     * 初始化网页控件，须在 setContentView 之后调用
     */
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    public void initWebView() {
        webView = (WebView) findViewById(R.id.my_order_webview);
        loadingView = findViewById(R.id.loading_view);
        reloadView = findViewById(R.id.loading_fail);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.container_refresh_listview);
        refreshLayout.setPtrHandler(this);
        // The frame starts disabled, so no pull reaches onRefreshBegin until something enables it.
        refreshLayout.setEnabled(false);

        loadingDialog = new Dialog(this, R.style.dialog_style);
        loadingDialog.setContentView(R.layout.view_hint_progress);
        loadingDialog.setCanceledOnTouchOutside(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Page scripts reach this activity's methods through the object named by
        // JS_INTERFACE_NAME, so initWebView must run before the first page loads.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        webView.setWebViewClient(new DefaultWebViewClient());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the web view, not the content argument, so a pull starts only when the page is
        // scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
    }

    /**
     * 开始下拉刷新，子类在此重新加载页面
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // This base version only hides the reload view and loads nothing, so the frame stays
        // refreshing until a later page finish or error calls refreshComplete.
        reloadView.setVisibility(View.GONE);
    }

    /**
     * 网页能后退时先后退
     */
    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initWebView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity goes away keeps its window from
        // leaking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 网页在本页面内打开，加载时显示等待框，加载失败时显示重新加载
     */
    public class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL in this same view and returns true, so the system does not
            // hand the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Showing a dialog for an activity that is finishing can fail, so the dialog is
            // skipped then.
            if (!isFinishing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both finish and error dismiss the dialog and end the refresh, so either outcome
            // stops the spinner.
            loadingDialog.dismiss();
            refreshLayout.refreshComplete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadingDialog.dismiss();
            refreshLayout.refreshComplete();
            // Shown only on error; onRefreshBegin hides it again when the user pulls to retry.
            reloadView.setVisibility(View.VISIBLE);
        }
    }
}
