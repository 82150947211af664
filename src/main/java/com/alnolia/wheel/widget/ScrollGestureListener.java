/*
 * Turns a fling into a fling on the shared WheelScroller's Scroller. The fling starts from a zero
 * offset, uses the negated vertical velocity, and has effectively unbounded Y limits. A scroll
 * message is then queued so ScrollHandler animates it. Plain scroll events are consumed without
 * action, because WheelScroller.onTouchEvent handles drags itself.
 */
package com.alnolia.wheel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelScroller scroller;

    ScrollGestureListener(WheelScroller scroller) {
        super();
        this.scroller = scroller;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelScroller wheelScroller = scroller;
        scroller.lastScrollOffset = 0;
        wheelScroller.scroller.fling(0, scroller.lastScrollOffset, 0, (int) -velocityY, 
                0, 0, -2147483647, 2147483647);
        // scroll message
        scroller.scheduleMessage(0);
        return true;
    }

}
