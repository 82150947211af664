package com.alnolia.wheel.widget;

/**
 * Range of wheel items: the first item and the number of items
 */
public class ItemsRange {

	// First item number
	private int first;

	// Items count
	private int count;

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		// Inclusive. A count of 0 gives first - 1, so isInRange is false for every index.
		return first + count - 1;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Tests whether item is in the range
	 */
	public boolean isInRange(int index) {
		return index >= getFirst() && index <= getLast();
	}
}
