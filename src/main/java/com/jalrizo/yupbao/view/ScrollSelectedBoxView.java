/*
 * Builds a horizontally scrolling row of cabin choices. init places one LinearLayout inside the
 * scroll view, and every addView override sends later children into it, so addCabin, removal and
 * the position lookups all act on that inner row. clearOtherChecks unchecks every cabin but one,
 * and getCheckPosition reports the checked index. setup must supply the activity and two arrow
 * images before scrolling or updateArrows runs, because both read the activity. Both methods then
 * show the left or right arrow according to whether content lies beyond the screen on that side.
 */
package com.jalrizo.yupbao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.UiUtil;
import com.jalrizo.yupbao.R;

public class ScrollSelectedBoxView extends HorizontalScrollView {

    private LinearLayout container;
    private int screenWidth = 0;
    private ImageView leftArrow;
    private ImageView rightArrow;
    CheckTextView.CheckedChangeListener checkListener = new SelectedBoxCheckListener(this);
    OnClickListener clickListener = new SelectedBoxToggleListener(this);
    private Activity activity;

    public ScrollSelectedBoxView(Context context) {
        this(context, null);
    }

    public ScrollSelectedBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollSelectedBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Gives single selection: every CabinCheckedView in the inner row except checkedView is
     * unchecked. Children of other types are left as they are.
     */
    void clearOtherChecks(View checkedView) {
        final LinearLayout container = this.container;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CabinCheckedView && child != checkedView) {
                ((Checkable) child).setChecked(false);
            }
        }

    }

    private void init() {
        // Every arrow decision compares against this full screen width rather than this view's own
        // width.
        screenWidth = UiUtil.getScreenWidth();

        container = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Each side gets half the cabin margin, so a 20 px margin gives 10 px of padding left and
        // right.
        int padding = getResources()
                .getDimensionPixelOffset(R.dimen.cabin_child_marginLeft) / 2;
        container.setPadding(padding, 0, padding, 0);

        // This goes through super so the container becomes the scroll view's single direct child.
        // From then on getChildCount() is 1, and every addView override routes into container.
        super.addView(container, params);
        setupHierarchyListener();
    }

    private void setupHierarchyListener() {
        container
                .setOnHierarchyChangeListener(new SelectedBoxChildChangeListener(this));
    }

    public void removeAllCabins() {
        container.removeAllViews();
    }

    /**
     * Both arrows are hidden first, so an early return leaves them hidden. measure(0, 0) passes
     * UNSPECIFIED specs, which makes getMeasuredWidth the natural content width. If
     * cabinContainerWidth fits the screen, no arrow shows. Otherwise the view's own left and right
     * positions in its parent choose between right only, left only, or both.
     */
    public void updateArrows(int cabinContainerWidth) {
        if (leftArrow == null || rightArrow == null)
            return;
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        if (activity.isFinishing() || container == null)
            return;
        measure(0, 0);
        if (screenWidth >= cabinContainerWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else if (this.getLeft() == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (this.getRight() == this.getMeasuredWidth() - screenWidth) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This must run before updateArrows or any scroll, since both dereference the activity; until
     * it runs, the arrow fields are null.
     */
    public void setup(Activity activity, ImageView leftArrow, ImageView rightArrow) {
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.activity = activity;
    }

    /**
     * The new cabin reaches the inner row through the overridden addView, and it is appended at
     * the end.
     */
    public void addCabin(String cabinText, String info) {
        CabinCheckedView cabinView = new CabinCheckedView(getContext());
        cabinView.setCabin(cabinText);
        cabinView.setInfo(info);
        addView(cabinView);

    }

    /**
     * Only the first view ever added, the container from init, becomes a direct child. Every later
     * view goes into container, including children declared inside this view in XML, which are
     * added after the constructor.
     */
    @Override
    public void addView(View child) {
        if (getChildCount() == 0) {
            super.addView(child);
        } else {
            container.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() == 0) {
            super.addView(child, index);
        } else {
            container.addView(child, index);
        }
    }

    @Override
    public void addView(View child, int index, int width) {
        if (getChildCount() == 0) {
            super.addView(child, index, width);
        } else {
            container.addView(child, index, width);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, index, params);
        } else {
            container.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() == 0) {
            super.addView(child, params);
        } else {
            container.addView(child, params);
        }
    }

    /**
     * position is an index in the inner row, the same index space getCheckPosition returns.
     */
    public void removeCabinAt(int position) {
        container.removeViewAt(position);
    }

    /**
     * Returns the index of the first checked CabinCheckedView. It returns -1 when none is checked
     * or the row is empty.
     */
    public int getCheckPosition() {
        int position = -1;
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof CabinCheckedView) {
                if (((CabinCheckedView) child).isChecked()) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are reapplied before every measure, so cabins added or removed since the last
        // pass are spaced correctly. The loop starts at 1, so the first cabin keeps its own
        // margin. The cast holds because children of a LinearLayout carry
        // LinearLayout.LayoutParams.
        int childCount = container.getChildCount();
        int marginLeft = (int) getResources().getDimension(
                R.dimen.cabin_child_marginLeft);
        for (int i = 1; i < childCount; i++) {
            ((LinearLayout.LayoutParams) container.getChildAt(i)
                    .getLayoutParams()).leftMargin = marginLeft;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This skips arrow updates until setup has supplied the arrows and the activity.
        if (activity.isFinishing() || container == null || rightArrow == null || leftArrow == null)
            return;
        // l is the horizontal scroll offset. With a 1500 px row on a 1080 px screen, l = 0 shows
        // only the right arrow, and l = 420 gives 1500 - 420 = 1080, the end, so only the left
        // arrow shows. Any offset in between shows both.
        if (container.getWidth() <= screenWidth) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else if (l == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            if (container.getWidth() - l == screenWidth) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }

        }
    }

}
