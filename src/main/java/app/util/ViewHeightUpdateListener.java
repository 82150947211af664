/*
 * Per-frame height writer that fetches the view's current layout params on each update, sets the
 * animated height and reapplies them.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ViewHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    ViewHeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs an ofInt animator, as heightAnimator builds.
        Integer intSizeValue = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = intSizeValue;
        view.setLayoutParams(lp);
    }
}
