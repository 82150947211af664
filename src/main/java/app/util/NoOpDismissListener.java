package app.util;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that does nothing on dismissal.
 */
class NoOpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
    }
}
