package com.alnolia.wheel.widget;

/**
 * Wheel clicked listener: called when an item of the wheel is tapped
 */
public interface OnWheelClickedListener {
	/**
	 * WheelView calls this only with an index inside its adapter's items.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
