/*
 * Dismisses the dialog given at construction whenever the attached view is clicked.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CloseClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
