/*
 * Clears the expandable layout's animating flag, posted after a click so later clicks are handled
 * again.
 */
package com.jalrizo.yupbao.view;

class ClickDebounceReset implements Runnable {
    final ExpandClickListener owner;

    ClickDebounceReset(ExpandClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.animating = false;
    }
}
