/*
 * Sets the layout's animating flag back to false, which lets new toggles start again.
 */
package com.jalrizo.yupbao.view;

class ExpandableLayoutUnlockTask implements Runnable {
    final ExpandableLayout view;

    ExpandableLayoutUnlockTask(ExpandableLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animating = false;
    }
}
