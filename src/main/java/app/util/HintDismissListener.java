/*
 * Clears UiUtil's shared progress dialog field on dismiss, so the next showProgress builds a new
 * dialog.
 */
package app.util;

import android.content.DialogInterface;

class HintDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		UiUtil.progressDialog = null;
	}
}
