/*
 * Fills the birthday from the ID number while AddPassengerFragment's certificate type is 1. After
 * each edit, a valid number of 15 or more characters puts the derived birthday in the view and
 * locks it; any other type-1 text clears and unlocks it. Other types leave the view alone.
 */
package com.jalrizo.yupbao.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.IdCardUtil;

class IdNumberWatcher implements TextWatcher {
	final AddPassengerFragment fragment;

	IdNumberWatcher(final AddPassengerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		final String value = editable.toString();
		if (Integer.parseInt(fragment.certificateType) == 1 && value.length() >= 15 && IdCardUtil.isValidIdCard(value)) {
			fragment.birthdayView.setText(fragment.getBirthdayText());
			fragment.birthdayView.setEnabled(false);
		} else if (Integer.parseInt(fragment.certificateType) == 1) {
			fragment.birthdayView.setText("");
			fragment.birthdayView.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
