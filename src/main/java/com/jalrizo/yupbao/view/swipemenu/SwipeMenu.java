package com.jalrizo.yupbao.view.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed behind one row, for the row's view type.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	private int viewType;

	SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	/**
	 * Returns the live list; items added after the menu view is built never appear.
	 */
	List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	public int getViewType() {
		return viewType;
	}
}
