/*
 * Clears the auto-ticket screen's dialog reference when the dialog closes, so later null checks on
 * it see it as gone.
 */
package com.jalrizo.yupbao.ui;

import android.content.DialogInterface;

/**
 * 关闭时清空引用
 */
class AutoTicketDismissListener implements DialogInterface.OnDismissListener {
    final AutoTicketGradActivity activity;

    AutoTicketDismissListener(AutoTicketGradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialog = null;
    }
}
