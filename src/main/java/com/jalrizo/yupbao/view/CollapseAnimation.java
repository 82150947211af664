package com.jalrizo.yupbao.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks target from fullHeight to zero, then hides it and marks the layout collapsed.
 */
class CollapseAnimation extends Animation {
    private final int fullHeight;
    private final View target;

    final ExpandableLayout view;

    CollapseAnimation(ExpandableLayout view, View target,int fullHeight) {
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
     * Shrinks the target's height with the animation's progress.
     *
     * @param interpolatedTime The value of the normalized time (0.0 to 1.0)
     *                         after it has been run through the interpolator.
     * @param t                The Transformation object to fill in (unused)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            // The last frame hides the view instead of setting height 0, which leaves its layout
            // height at its last reduced value.
            target.setVisibility(View.GONE);
            view.expanded = false;
        } else {
            // For fullHeight 200 at progress 0.75 this gives 50 px.
            target.getLayoutParams().height = fullHeight - (int) (fullHeight * interpolatedTime);
            // payWayView is shown again as soon as collapsing starts, not at the end.
            if (view.payWayView != null && view.payWayView.getVisibility() == View.GONE) {
                view.payWayView.setVisibility(View.VISIBLE);
            }
            target.requestLayout();
        }


    }
}
