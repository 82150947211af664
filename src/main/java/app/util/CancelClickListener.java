/*
 * Dismisses the dialog given at construction whenever the attached view is clicked.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CancelClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
