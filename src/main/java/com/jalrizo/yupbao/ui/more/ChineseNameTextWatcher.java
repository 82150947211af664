/*
 * After each edit, stores the trimmed Chinese-name text in the fragment's chineseName and then has
 * the fragment recheck its confirm button; a name of only spaces is stored as an empty string.
 */
package com.jalrizo.yupbao.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 中文姓名输入监听，记录输入内容并刷新确定按钮的状态
 */
class ChineseNameTextWatcher implements TextWatcher {
	final PerfectInformationFragment fragment;

	ChineseNameTextWatcher(final PerfectInformationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		fragment.chineseName = editable.toString().trim();
		fragment.updateConfirmButton();
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
