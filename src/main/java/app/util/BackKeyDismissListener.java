/*
 * Dialog key listener that consumes the back key when backOnly is set, and lets every key pass
 * when it isn't.
 */
package app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    private final boolean backOnly;

    BackKeyDismissListener(boolean backOnly) {
        this.backOnly = backOnly;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        return backOnly && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
