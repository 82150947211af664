package com.jalrizo.yupbao.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows target from zero to fullHeight and marks the layout expanded when done.
 */
class ExpandAnimation extends Animation {
    private final int fullHeight;
    private final View target;

    final ExpandableLayout view;

    ExpandAnimation(ExpandableLayout view, View target, int fullHeight) {
        super();
        this.view = view;
        this.target = target;
        this.fullHeight = fullHeight;
    }

    /**
     * Indicates whether this animation changes the bounds of the view.
     *
     * @return always true, the target's height changes.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    /**
     * Grows the target's height with the animation's progress.
     *
     * @param interpolatedTime The value of the normalized time (0.0 to 1.0)
     *                         after it has been run through the interpolator.
     * @param t                The Transformation object to fill in (unused)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Only the final frame changes state: expanded becomes true and payWayView is hidden.
        if (interpolatedTime == 1) {
            view.expanded = true;
            if (view.payWayView != null) {
                view.payWayView.setVisibility(View.GONE);
            }
        }
        // Wrap the content once the animation has finished
        target.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (fullHeight * interpolatedTime);
        target.requestLayout();
    }
}
