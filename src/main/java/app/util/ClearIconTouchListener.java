/*
 * Touch listener that clears an EditText when a finger lifts within 20 dp of the view's right edge
 * while text is present.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class ClearIconTouchListener implements View.OnTouchListener {
    private final EditText editText;

    ClearIconTouchListener(final EditText editText) {
        this.editText = editText;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View v, final MotionEvent event) {
        final int eventAction = event.getAction();

        if (eventAction == MotionEvent.ACTION_UP) {
            // A tap near the right edge clears the text
            if ((int) event.getX() > v.getWidth() - UiUtil.dpToPx(20) && !TextUtils.isEmpty(editText.getText())) {
                editText.setText("");
                // Forward the touch with the input type cleared, then restore it
                final int inputType = editText.getInputType();
                editText.setInputType(0);
                editText.onTouchEvent(event);
                editText.setInputType(inputType);

                // Consuming the release stops the view's default handling of it.
                return true;
            }
        }

        // Other events, and releases away from the right edge or on empty text, fall through to
        // the EditText's own handling.
        return false;
    }
}
