/*
 * Applies WheelScroller callbacks to the WheelView's scroll state. It flags and announces when
 * scrolling starts, and moves the wheel by each delta. When scrolling finishes it resets the
 * offset, and during justification it animates any leftover offset back.
 */
package com.alnolia.wheel.widget;

/**
 * Listener to handle scrolling events.
 */
class WheelScrollListener implements WheelScroller.ScrollingListener {
	final WheelView wheelView;
	
	WheelScrollListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	public void onStarted() {
		wheelView.isScrollingPerformed = true;
		wheelView.notifyScrollingStarted();
	}
	
	public void onScroll(int distance) {
		wheelView.doScroll(distance);
		
		
		// adjust up/down
		int height = wheelView.getHeight();
		// Clamps the offset to one view height and stops the animation; for example, with height
		// 300 an offset of 320 becomes 300.
		if (wheelView.scrollingOffset > height) {
			wheelView.scrollingOffset = height;
			wheelView.scroller.stopScrolling();
		} else if (wheelView.scrollingOffset < -height) {
			wheelView.scrollingOffset = -height;
			wheelView.scroller.stopScrolling();
		}
	}
	
	public void onFinished() {
		if (wheelView.isScrollingPerformed) {
			wheelView.notifyScrollingFinished();
			wheelView.isScrollingPerformed = false;
		}
		wheelView.scrollingOffset = 0;
		wheelView.invalidate();
	}
	
	public void onJustify() {
		// An offset of 1 or less is left as it is; a time of 0 makes startScroll use its default
		// duration.
		if(Math.abs(wheelView.scrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
			wheelView.scroller.startScroll(wheelView.scrollingOffset, 0);
		}
	}
}
