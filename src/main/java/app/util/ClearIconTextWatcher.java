/*
 * Keeps a clear icon on the right of an EditText while it holds text and removes it when it is
 * empty, then runs the optional callback after each change.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class ClearIconTextWatcher implements TextWatcher {
    private final Drawable clearIcon;

    private final EditText editText;

    private final Runnable onChanged;

    ClearIconTextWatcher(final EditText editText,
                         final Drawable clearIcon,
                         final Runnable onChanged) {
        this.editText = editText;
        this.clearIcon = clearIcon;
        this.onChanged = onChanged;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (!TextUtils.isEmpty(editText.getText())) {
            // The right-hand slot is checked so drawables are set only when the icon is missing;
            // setting replaces all four slots, and the empty branch clears all four.
            if (editText.getCompoundDrawables()[2] == null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            }
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
