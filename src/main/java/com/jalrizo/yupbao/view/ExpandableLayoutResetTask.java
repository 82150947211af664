/*
 * Clears the layout's animating flag so that its clicks are handled again once this runs.
 */
package com.jalrizo.yupbao.view;

class ExpandableLayoutResetTask implements Runnable {
    final ExpandableLayout view;

    ExpandableLayoutResetTask(ExpandableLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animating = false;
    }
}
