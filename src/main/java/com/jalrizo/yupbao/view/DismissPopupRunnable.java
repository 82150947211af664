/*
 * Closes the item view's popup, reached through the update runnable and its timer task, and skips
 * the call when the popup is already null.
 */
package com.jalrizo.yupbao.view;

class DismissPopupRunnable implements Runnable {
    final ProgressUpdateRunnable owner;

    DismissPopupRunnable(ProgressUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.view.popupWindow != null) {
            owner.owner.view.popupWindow.dismiss();
        }
    }
}
