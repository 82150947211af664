/*
 * Completes a height animation that shows or hides a view. At its end the target becomes VISIBLE
 * only when VISIBLE was requested and GONE for any other value, including INVISIBLE, and its
 * layout height is set to targetHeight. The start, cancel and repeat callbacks do nothing.
 */
package app.agency;

import android.animation.Animator;
import android.view.View;

class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final MessageListFragment.HeaderAnimationListener owner;
    private final int visibility;
    private final View target;
    private final int targetHeight;

    VisibilityAnimatorListener(MessageListFragment.HeaderAnimationListener owner, int visibility, View target, int targetHeight) {
        this.owner = owner;
        this.visibility = visibility;
        this.target = target;
        this.targetHeight = targetHeight;
    }

    @Override public void onAnimationStart(Animator animation) {}

    @Override public void onAnimationEnd(Animator animation) {
        if (visibility == View.VISIBLE) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.GONE);
        }
        // The height is written straight into the existing layout params without setLayoutParams,
        // so it applies on the view's next layout pass.
        target.getLayoutParams().height = targetHeight;
    }

    @Override public void onAnimationCancel(Animator animation) {}

    @Override public void onAnimationRepeat(Animator animation) {}
}
