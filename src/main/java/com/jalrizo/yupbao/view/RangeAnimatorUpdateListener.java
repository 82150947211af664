package com.jalrizo.yupbao.view;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Moves rect horizontally so its centre follows the animated x value while its top stays fixed.
 */
class RangeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final Rect rect;

    final TimeRangeSelectorView view;

    RangeAnimatorUpdateListener(TimeRangeSelectorView view, Rect rect) {
        this.view = view;
        this.rect = rect;
    }

    /**
     * <p>Notifies the occurrence of another frame of the animation.</p>
     *
     * @param animation The animation being updated.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // For a 40 px wide rect and value 100, the left edge becomes 80.
        rect.offsetTo(value - (rect.width() >> 1), rect.top);
        view.invalidate();
    }
}
