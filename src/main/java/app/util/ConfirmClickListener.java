/*
 * Wraps a caller's click listener so the dialog is dismissed after it runs. A null listener only
 * dismisses.
 */
package app.util;

import android.app.Dialog;
import android.view.View;

/**
 * 提示框的按钮：先执行调用方的监听，再关闭对话框
 */
class ConfirmClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	private final Dialog dialog;

	ConfirmClickListener(View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		dialog.dismiss();
	}
}
