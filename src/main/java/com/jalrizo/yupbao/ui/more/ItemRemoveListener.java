/*
 * Removes the selected image at the tagged position, appends the add-picture entry again if it is
 * missing, and redraws the adapter.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

class ItemRemoveListener implements View.OnClickListener {
	final FeedBackActivity.ImageAdapter adapter;

	ItemRemoveListener(final FeedBackActivity.ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		// The tag unboxes to an int, so remove(int) removes by position, not by value.
		final int pos = (Integer) v.getTag();
		adapter.outer.selectedItems.remove(pos);
		if (!adapter.outer.selectedItems.contains(adapter.outer.addPicIcon)) {
			adapter.outer.selectedItems.add(adapter.outer.addPicIcon);
		}
		adapter.notifyDataSetChanged();
	}
}
