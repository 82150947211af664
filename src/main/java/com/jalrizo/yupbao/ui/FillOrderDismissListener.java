/*
 * Clears the order form's picker dialog and wheel references once the dialog is dismissed, so
 * neither is kept after it is gone.
 */
package com.jalrizo.yupbao.ui;

import android.content.DialogInterface;

/**
 * 关闭时清空引用
 */
class FillOrderDismissListener implements DialogInterface.OnDismissListener {
    final FillOrderFormActivity activity;

    FillOrderDismissListener(FillOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.pickerDialog = null;
        activity.wheelView = null;
    }
}
