/*
 * Keeps FeedBackActivity's text within maxLength and updates the remaining-count hint and the
 * submit button after each edit. Whitespace-only text resets the hint to the full allowance.
 * Longer text is cut to maxLength with the cursor kept in range, and text at exactly maxLength
 * hides the hint.
 */
package com.jalrizo.yupbao.ui.more;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.jalrizo.yupbao.R;

class FeedBackTextWatcher implements TextWatcher {
	final FeedBackActivity activity;
	FeedBackTextWatcher(final FeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(final Editable s) {
		Editable editable = null;
		if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
			activity.updateHint(activity.canInputHint + activity.maxLength
					+ activity.wordHint, false, R.color.app_base_bg_color);
		} else {
			editable = activity.contentEdit.getText();
			final int len = editable.length();

			activity.hintText.setVisibility(View.VISIBLE);
			activity.submitButton.setEnabled(true);

			if (len > activity.maxLength) {
				final int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				final String newStr = str.substring(0, activity.maxLength);
				activity.contentEdit.setText(newStr);

				editable = activity.contentEdit.getText();
				// 新字符串的长度
				final int newLen = editable.length();
				// 旧光标位置超过字符串长度
				final int realEndIndex = selEndIndex > newLen ? editable.length()
						: selEndIndex;
				// 设置新光标所在的位置
				Selection.setSelection(editable, realEndIndex);
			} else if (len == activity.maxLength) {
				activity.hintText.setVisibility(View.GONE);
			} else if (len > 0 && len < 5) {
				activity.updateHint(activity.canInputHint + (activity.maxLength - len)
						+ activity.wordHint, false, R.color.app_base_bg_color);
			} else
				activity.hintText.setText(activity.canInputHint
						+ (activity.maxLength - len) + activity.wordHint);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}
}
