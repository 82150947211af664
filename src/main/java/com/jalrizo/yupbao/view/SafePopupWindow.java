package com.jalrizo.yupbao.view;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose dismiss never throws, for example when its window is already gone with the
 * activity.
 */
public class SafePopupWindow extends PopupWindow {
    private static final String TAG = SafePopupWindow.class.getName();

    /**
     * <p>Create a new popup window with the given content.</p>
     *
     * @param contentView the popup's content
     */
    public SafePopupWindow(View contentView) {
        super(contentView);
    }

    /**
     * <p>Create a new popup window with the given content and size.</p>
     *
     * @param width       the popup's width
     * @param height      the popup's height
     * @param contentView the popup's content
     */
    public SafePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * <p>Create a new, non focusable popup window; the focusable argument is ignored.</p>
     *
     * @param width       the popup's width
     * @param height      the popup's height
     * @param focusable   ignored, the popup is never focusable
     * @param contentView the popup's content
     */
    public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
        // The focusable argument is replaced by false, so this popup never takes input focus.
        super(contentView, width, height, false);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // The failure is only logged; the caller cannot tell the popup was not dismissed.
            Log.e(TAG, e.getMessage());
        }
    }
}
