/*
 * Forwards adapter data-set events to the wheel: onChanged invalidates it with false, and
 * onInvalidated with true.
 */
package com.alnolia.wheel.widget;

import android.database.DataSetObserver;

/**
 * Observer to get notifications from the {@link WheelViewAdapter}.
 */
class WheelDataObserver extends DataSetObserver {
	final WheelView wheelView;
	
	WheelDataObserver(WheelView wheelView) {
		this.wheelView = wheelView;
	}
	
	public void onChanged() {
		wheelView.invalidateWheel(false);
	}

	public void onInvalidated() {
		wheelView.invalidateWheel(true);
	}
    
}
