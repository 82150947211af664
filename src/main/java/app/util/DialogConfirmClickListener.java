/*
 * Confirm button handler for a dialog with a text field: with a delegate it runs the delegate and
 * dismisses only when the field has text, and without one it just dismisses.
 */
package app.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class DialogConfirmClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;

    private final TextView textView;
    private final Dialog dialog;

    DialogConfirmClickListener(View.OnClickListener delegate,
                               TextView textView,
                               Dialog dialog) {
        this.delegate = delegate;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (delegate != null) {
            // Empty text does nothing, leaving the dialog open for input.
            if (!TextUtils.isEmpty(textView.getText())) {
                delegate.onClick(v);
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }
}
