package com.jalrizo.yupbao.view.observable;

/**
 * Direction the content of a list moves in: UP when the user scrolls towards the end of the list.
 */
public enum ScrollDirection {
	/**
	 * DOWN means scrolling back toward the start; no movement reports neither.
	 */
	UP, DOWN
}
