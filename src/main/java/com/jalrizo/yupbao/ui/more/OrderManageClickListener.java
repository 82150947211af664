/*
 * Click handler that calls OrderManageActivity.reloadPage on any click of the view it is attached
 * to.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

class OrderManageClickListener implements View.OnClickListener {

    final OrderManageActivity activity;

    OrderManageClickListener(OrderManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
