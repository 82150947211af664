/*
 * Handles the order query reply for OrderManageActivity. Any reply hides the loading view, and a
 * non-null one loads its order URL into the web view and hides the reload view. An error shows the
 * reload view, and both paths dismiss the loading dialog.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.net.response.AllOrderResponse;

import net.rentarex.VolleyErrorListener;

class OrderQueryCallback extends VolleyErrorListener {

    final OrderManageActivity activity;

    OrderQueryCallback(OrderManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleOrderResponse((AllOrderResponse) response);
    }

    public void handleOrderResponse(AllOrderResponse response) {
        if (activity.loadingView.getVisibility() != View.GONE) {
            activity.loadingView.setVisibility(View.GONE);
        }

        // A null reply leaves the web view and the reload view as they were.
        if (response != null) {
            activity.url = response.orderUrl;
            activity.webView.loadUrl(activity.url);
            activity.reloadView.setVisibility(View.GONE);
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.reloadView.setVisibility(View.VISIBLE);
        activity.loadingDialog.dismiss();
        if (activity.loadingView.getVisibility() != View.GONE) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

}
