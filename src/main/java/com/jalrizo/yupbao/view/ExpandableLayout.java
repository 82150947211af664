/*
 * Header with a collapsible content area below it, both inflated from layouts named by attributes
 * into the frames of view_pay_order. Clicking the header goes to an ExpandClickListener. expand
 * and collapse start height animations on the content frame and set animating, so no second
 * animation starts until a task posted for the same duration runs. In the layout editor nothing is
 * inflated and duration is left unset.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalrizo.yupbao.R;

/**
 * custom view - ExpandableLayout, including header and content layout.
 */
public class ExpandableLayout extends RelativeLayout {

    View payWayView;

    /**
     * Starts false in every constructor; nothing in this class sets it afterwards.
     */
    Boolean expanded;

    Integer duration;

    FrameLayout contentLayout;

    /**
     * Guards expand and collapse; set to true when an animation starts.
     */
    Boolean animating = false;

    private FrameLayout headerLayout;

    public ExpandableLayout(Context context) {
        super(context);
        expanded = false;
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = false;
        initView(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        expanded = false;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_pay_order, this);
        headerLayout = (FrameLayout) view.findViewById(R.id.view_expand_headerlayout);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int header = typedArray.getResourceId(0, -1);
        int content = typedArray.getResourceId(1, -1);
        contentLayout = (FrameLayout) view.findViewById(R.id.view_expand_contentLayout);

        // Both the header and the content attribute are required; without either one, construction
        // throws IllegalArgumentException.
        if (header == -1 || content == -1) {
            throw new IllegalArgumentException("HeaderLayout and ContentLayout cannot be null!");
        }

        if (!isInEditMode()) {
            // Falls back to the platform's short animation time when no duration attribute is
            // given.
            duration = typedArray.getInt(
                    2,
                    getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)
            );

            View headerLayoutView = View.inflate(context, header, null);
            headerLayoutView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            headerLayout.addView(headerLayoutView);

            View contentLayoutView = View.inflate(context, content, null);
            contentLayoutView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            contentLayout.addView(contentLayoutView);
            // Content starts hidden, so the layout starts collapsed, matching expanded being
            // false.
            contentLayout.setVisibility(GONE);

            headerLayout.setOnClickListener(new ExpandClickListener(this));

            typedArray.recycle();
        }
    }


    final void expandView(View v) {
        v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // Height is forced to 0 after measuring, so the animation can grow the view from nothing
        // to the measured target height.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(this, v, targetHeight);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    final void collapseView(View v) {
        // Uses the height from the last measure pass as the starting point.
        int initialHeight = v.getMeasuredHeight();
        Animation a = new CollapseAnimation(this, v, initialHeight);
        a.setDuration(duration);
        v.startAnimation(a);
    }

    public Boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!animating) {
            expandView(contentLayout);
            // The flag is set after the animation starts; ExpandableLayoutResetTask runs after
            // duration ms on the current thread's looper.
            animating = true;
            Handler mHandler = new Handler();
            mHandler.postDelayed(new ExpandableLayoutResetTask(this), duration);
        }
    }

    public void collapse() {
        if (!animating) {
            collapseView(contentLayout);
            animating = true;
            Handler mHandler = new Handler();
            // ExpandableLayoutUnlockTask is posted with the same delay as the animation's
            // duration.
            mHandler.postDelayed(new ExpandableLayoutUnlockTask(this), duration);
        }
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setPayWayView(final View view) {
        payWayView = view;
    }

}
