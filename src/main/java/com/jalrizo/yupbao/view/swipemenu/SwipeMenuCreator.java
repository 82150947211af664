package com.jalrizo.yupbao.view.swipemenu;

/**
 * Fills the swipe menu of a row; called once for each new row view, with the row's view type set.
 */
public interface SwipeMenuCreator {

	/**
	 * Add items with addMenuItem; getViewType can choose which items each type gets.
	 */
	void createMenu(SwipeMenu menu);

}
