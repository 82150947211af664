package com.jalrizo.yupbao.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activity's contact name in step with its field and rechecks the submit button.
 */
class AutoTicketNameWatcher implements TextWatcher {
    final AutoTicketGradActivity activity;

    AutoTicketNameWatcher(AutoTicketGradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a field holding only spaces is stored as empty.
        activity.name = s.toString().trim();
        // Runs after the value is stored so the check sees the new text.
        activity.updateSubmitButton();
    }
}
