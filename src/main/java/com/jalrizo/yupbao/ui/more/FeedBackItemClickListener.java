/*
 * Click handler for one image cell in FeedBackActivity's adapter: an Integer view tag opens the
 * image picker, and any other tag, as a string, is shown in a full preview of that cell's image.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;

class FeedBackItemClickListener implements View.OnClickListener {
	final FeedBackActivity.ImageAdapter adapter;
	private final FeedBackActivity.ImageAdapter.ViewHolder viewHolder;

	FeedBackItemClickListener(final FeedBackActivity.ImageAdapter adapter, final FeedBackActivity.ImageAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick(final View v) {
		final Object tag = v.getTag();
		// 添加图片
		if (tag instanceof Integer) {
			adapter.outer.imagePicker.show();
			// 预览
		} else {
			adapter.outer.showPreview(adapter.context, viewHolder.imageView, tag.toString());
		}
	}
}
