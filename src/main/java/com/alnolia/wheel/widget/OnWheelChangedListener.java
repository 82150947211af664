package com.alnolia.wheel.widget;

/**
 * Wheel changed listener: called when the current wheel item is changed
 */
public interface OnWheelChangedListener {
	/**
	 * Receives the previous and the new current item index.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
