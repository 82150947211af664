/*
 * Copies the wheel's current item text into the target TextView and closes the picker dialog if it
 * is still open.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 显示选中项并关闭对话框
 */
class AutoTicketWheelDismissRunnable implements Runnable {
    final AutoTicketWheelListener listener;
    private final View view;
    private final String[] items;

    AutoTicketWheelDismissRunnable(AutoTicketWheelListener listener, View view, String[] items) {
        this.listener = listener;
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        ((TextView) view).setText(items[listener.activity.wvPicker.getCurrentItem()]);
        // The dialog may already be null after its dismiss listener ran.
        if (listener.activity.dialog != null) {
            listener.activity.dialog.dismiss();
        }
    }
}
