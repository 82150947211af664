/*
 * Drives a view's height from a float ValueAnimator, writing each frame's value into layout params
 * that the caller passes in and that are shared with the target.
 */
package app.agency;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MessageListFragment.HeaderAnimationListener owner;
    private final ViewGroup.LayoutParams layoutParams;
    private final View target;

    HeightUpdateListener(MessageListFragment.HeaderAnimationListener owner, ViewGroup.LayoutParams layoutParams, View target) {
        this.owner = owner;
        this.layoutParams = layoutParams;
        this.target = target;
    }

    @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The float is truncated, not rounded, so an animated 120.7f becomes a height of 120
        // pixels.
        layoutParams.height = ((Float)valueAnimator.getAnimatedValue()).intValue();
        // The params are reassigned and layout requested so the new height applies on this frame.
        target.setLayoutParams(layoutParams);
        target.requestLayout();
    }
}
