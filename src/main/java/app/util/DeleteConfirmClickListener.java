package app.util;

import android.app.Dialog;
import android.view.View;

/**
 * 删除提示框的确定按钮：先执行调用方的监听，再关闭对话框
 */
class DeleteConfirmClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	private final Dialog dialog;

	DeleteConfirmClickListener(View.OnClickListener listener, Dialog dialog) {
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
