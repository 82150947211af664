/*
 * Animation helpers for views and list rows. View Animations rotate or slide a view, while
 * ValueAnimators grow or shrink a view's layout height frame by frame through the height update
 * listeners, and collapse hides the view once done. animateDismiss collapses the visible rows at
 * the given list positions all at once. When that set ends, or at once if none of those rows is on
 * screen, it hands the positions in descending order to a ListPositionListener through
 * dismissInReverse.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.listener.ListPositionListener;

/**
 * <p>List view动画
 */
public class AnimationUtils2 {

    /**
     * Duration in milliseconds for the view Animation helpers; the ValueAnimator height animations
     * here don't set a duration.
     */
    private static final long ANIMATION_DURATION = 300;

    private AnimationUtils2() {
    }


    /**
     * Only rows currently attached as children are checked, so positions scrolled off screen
     * produce no view and are not animated.
     */
    private static List<View> findViewsAtPositions(AbsListView listView,
                                                   List<Integer> positions) {
        List<View> resultViews = new ArrayList<>();
        for (int i = 0, count = listView.getChildCount(); i < count; i++) {
            View childView = listView.getChildAt(i);
            int position = listView.getPositionForView(childView);
            if (positions.contains(position)) {
                resultViews.add(childView);
            }
        }
        return resultViews;
    }

    /**
     * Called directly when nothing visible needs animating, or from DismissAnimationListener when
     * the collapse set ends.
     */
    static void dismissInReverse(ListPositionListener callback, AbsListView listView,
                                 List positions) {
        List<Integer> positionsForReverseDismiss = new ArrayList<>(positions);
        // Sorting ascending and then filling the array from the end gives descending order, e.g.
        // [3, 1, 2] becomes [3, 2, 1]; removing entries in that order never shifts a position
        // still waiting to be removed.
        Collections.sort(positionsForReverseDismiss);
        int[] reversePositions = new int[positionsForReverseDismiss.size()];
        for (int i = 0; i < positionsForReverseDismiss.size(); i++) {
            Integer currentPos = positionsForReverseDismiss.get(positionsForReverseDismiss.size() - 1 - i);
            reversePositions[i] = currentPos;
        }
        callback.onPositionsChanged(listView, reversePositions);
    }

    public static void rotate180(View v) {
        // Pivot at half the view's own width and height, so it turns about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(ANIMATION_DURATION);
        rotate.setRepeatCount(0);
        v.startAnimation(rotate);
    }

    public static void expandHeight(View v, int finalHeight) {

        // Made visible first so the growth from height 0 can be seen; the animator then writes
        // each intermediate height into the layout params.
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = heightAnimator(v, 0, finalHeight);
        valueAnimator.start();
    }


    public static void translateVertically(View v, int pos1, int pos2) {
        // Only the Y coordinate moves, from pos1 to pos2 as offsets from the view's own position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, pos1, pos2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        // The animation is attached with setAnimation rather than started with startAnimation as
        // rotate180 does.
        v.setAnimation(animation);
    }

    public static void translateBetween(View v, int pos1, int pos2, int pos3, int pos4) {
        // Arguments are fromX, toX, fromY, toY offsets; unlike translateVertically, no
        // interpolator is set.
        TranslateAnimation animation = new TranslateAnimation(pos1, pos2, pos3, pos4);
        animation.setDuration(ANIMATION_DURATION);
        animation.setRepeatCount(0);
        v.setAnimation(animation);
    }

    public static void animateDismiss(AbsListView absListView, List<Integer> positions,
                                      ListPositionListener callback) {
        // Copied so later changes to the caller's list don't alter the positions reported when the
        // animation ends.
        List pos = new ArrayList(positions);
        AbsListView listView = absListView;
        if (listView == null) {
            throw new IllegalStateException(
                    "Call setAbsListView() on this AnimateDismissAdapter before calling " +
                            "setAdapter()!");
        }
        List<View> viewsToAnimateDismiss = findViewsAtPositions(listView, pos);
        // With no visible rows there is nothing to animate, so the positions are reported
        // immediately.
        if (!viewsToAnimateDismiss.isEmpty()) {
            List<Animator> animators = new ArrayList<>();
            for (View v : viewsToAnimateDismiss) {
                animators.add(collapseAnimator(v));
            }
            AnimatorSet dismissAnimator = new AnimatorSet();
            Animator[] dismissAnimatorArr = new Animator[animators.size()];
            for (int i = 0; i < dismissAnimatorArr.length; i++) {
                dismissAnimatorArr[i] = animators.get(i);
            }
            // All row collapses run in parallel, so the listener fires once, after the set as a
            // whole ends.
            dismissAnimator.playTogether(dismissAnimatorArr);
            dismissAnimator.addListener(new DismissAnimationListener(callback, listView, pos));
            dismissAnimator.start();
        } else {
            dismissInReverse(callback, listView, pos);
        }
    }


    public static void animateMoveBetween(TextView view, final TextView to, Animation.AnimationListener listener) {

        if (view == null || to == null) {
            return;
        } else {
            int[] one_location = new int[2];
            // Window coordinates are used so the two views can sit in different parents.
            view.getLocationInWindow(one_location);


            int[] two_location = new int[2];
            to.getLocationInWindow(two_location);

            // view slides horizontally only, by the x gap to to; e.g. view at (100, 50) and to at
            // (300, 80) gives +200.
            Animation translateAnimation = new TranslateAnimation(0, two_location[0] - one_location[0], 0, 0);

            // to slides back by both gaps, -200 in x and -30 in y for the same example, ending at
            // view's location.
            Animation translateAnimation1 = new TranslateAnimation(0, one_location[0] - two_location[0], 0,
                    one_location[1] - two_location[1]);

            translateAnimation.setDuration(ANIMATION_DURATION);
            translateAnimation1.setDuration(ANIMATION_DURATION);
            // The listener goes only on view's animation; both animations share the same duration.
            if (listener != null) {
                translateAnimation.setAnimationListener(listener);
            }
            view.startAnimation(translateAnimation);
            to.startAnimation(translateAnimation1);
        }

    }

    /**
     * Each frame, ViewHeightUpdateListener reads the view's current layout params and sets their
     * height to the animated value.
     */
    private static ValueAnimator heightAnimator(View view, int initialHeight, int finalHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, finalHeight);
        valueAnimator.addUpdateListener(new ViewHeightUpdateListener(view));
        return valueAnimator;
    }

    public static void collapse(View view) {
        int finalHeight = 0;
        // Shrinks from the current laid-out height to 0, after which GoneAfterAnimationListener
        // sets the view GONE.
        ValueAnimator valueAnimator = heightAnimator(view, view.getHeight(), finalHeight);
        valueAnimator.addListener(new GoneAfterAnimationListener(view));
        valueAnimator.start();
    }

    public static void expandToMeasuredHeight(View view) {
        view.setVisibility(View.VISIBLE);
        // Measuring with UNSPECIFIED in both directions gives the height the view wants with no
        // parent limit, used as the target.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int finalHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = heightAnimator(view, 0, finalHeight);
        valueAnimator.start();
    }

    private static Animator collapseAnimator(View view) {
        // One LayoutParams object is shared by both listeners: each frame writes the animated
        // height into it, and the end listener sets it to 0.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        ValueAnimator collapseAnimator = ValueAnimator.ofInt(view.getHeight(), 0);
        collapseAnimator.addListener(new CollapseLayoutListener(lp, view));
        collapseAnimator.addUpdateListener(new LayoutHeightUpdateListener(lp, view));
        return collapseAnimator;
    }

}
