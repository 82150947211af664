/*
 * Adapter wrapper that SwipeMenuListView installs around the caller's adapter. getView wraps each
 * newly inflated row in a SwipeMenuLayout, with a menu that the list's creator fills for that
 * row's view type. Every other method forwards to the wrapped adapter, so counts, ids, view types
 * and observers all stay the wrapped adapter's.
 */
package com.jalrizo.yupbao.view.swipemenu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so that every row view carries the swipe menu made for its view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

	private ListAdapter adapter;

	private SwipeMenuListView listView;

	SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// The menu is built only for a new row; a recycled row keeps its original menu, which fits
		// because ListView recycles only views of the same forwarded view type.
		if (convertView == null) {
			View contentView = adapter.getView(position, null, parent);
			SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
			// With no creator set, the row gets an empty menu.
			if (listView.getMenuCreator() != null) {
				listView.getMenuCreator().createMenu(menu);
			}
			layout = new SwipeMenuLayout(contentView, new SwipeMenuView(parent.getContext(), menu), menu, listView);
		} else {
			layout = (SwipeMenuLayout) convertView;
			// Closed at once so that a menu left open at another position does not show on this
			// row.
			layout.closeMenu();
			// The wrapped adapter's return value is ignored, so it must fill the given content
			// view rather than return a new one.
			adapter.getView(position, layout.getContentView(), parent);
		}
		// Updated on every call, so a menu click reports the position this row currently shows.
		layout.position = position;
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
