/*
 * On popup dismissal, stops and drops the item view's countdown timer and clears its popup
 * reference, so both can be created again.
 */
package com.jalrizo.yupbao.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FlightTicketDetailItemView view;

    PopupDismissListener(FlightTicketDetailItemView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        if (view.timer != null) {
            view.timer.cancel();
            view.timer = null;
        }
        view.popupWindow = null;
    }
}
