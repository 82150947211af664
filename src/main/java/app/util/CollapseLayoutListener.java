/*
 * Animator listener that, when a collapse ends, sets the shared layout params' height to 0 and
 * applies them to the view; start, cancel and repeat do nothing.
 */
package app.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class CollapseLayoutListener implements Animator.AnimatorListener {
    private final ViewGroup.LayoutParams lp;

    private final View view;

    CollapseLayoutListener(ViewGroup.LayoutParams lp, View view) {
        this.lp = lp;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This is the same LayoutParams object LayoutHeightUpdateListener writes each frame, so
        // the last value applied is exactly 0.
        lp.height = 0;
        view.setLayoutParams(lp);

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
