/*
 * Drives one animation frame for each message it receives. It advances the WheelScroller's
 * Scroller and reports the movement since the previous frame to the listener. It posts the same
 * message again until the Scroller finishes.
 */
package com.alnolia.wheel.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final WheelScroller scroller;
    
    ScrollHandler(WheelScroller scroller) {
        super();
        this.scroller = scroller;
    }
    
    public void handleMessage(Message msg) {
        WheelScroller wheelScroller = scroller;
        scroller.scroller.computeScrollOffset();
        int currY = scroller.scroller.getCurrY();
        // lastScrollOffset holds the previous frame's position, so delta is the step for this
        // frame; for example, 30 then 45 gives -15.
        int delta = scroller.lastScrollOffset - currY;
        scroller.lastScrollOffset = currY;
        if (delta != 0) {
            scroller.listener.onScroll(delta);
        }
        
        // Within one pixel of the target, the animation is forced to finish instead of creeping
        // on.
        if (Math.abs(currY - scroller.scroller.getFinalY()) < 1) {
            wheelScroller.scroller.getFinalY();
            wheelScroller.scroller.forceFinished(true);
        }
        if (!scroller.scroller.isFinished()) {
            scroller.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) { // scroll message
            scroller.justify();
        } else {
            scroller.notifyScrollFinished();
        }
    }
}
