/*
 * Dismisses the image preview popup, recycles FeedBackActivity's previewBitmap and drops the
 * reference; previewBitmap must be non-null when this runs.
 */
package com.jalrizo.yupbao.ui.more;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
	final FeedBackActivity activity;
	private final PopupWindow popupWindow;

	PopupDismissListener(final FeedBackActivity activity, final PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(final View v) {
		popupWindow.dismiss();
		activity.previewBitmap.recycle();
		activity.previewBitmap = null;
	}
}
