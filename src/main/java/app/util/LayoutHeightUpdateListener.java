/*
 * Per-frame height writer for collapse animations: copies the animated integer into a LayoutParams
 * object held from the start and reapplies it.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewGroup.LayoutParams lp;

    private final View view;

    LayoutHeightUpdateListener(ViewGroup.LayoutParams lp, View view) {
        this.lp = lp;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with ofInt, or this Integer cast fails.
        Integer intSizeValue = (Integer) animation.getAnimatedValue();
        lp.height = intSizeValue;
        view.setLayoutParams(lp);
    }
}
