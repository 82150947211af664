/*
 * Grid for CabinCheckedView children, with helpers to uncheck all but one child and to find the
 * checked child. Its listeners, including a hierarchy listener set only by the attribute
 * constructor, are built on this view. It measures at full content height in the same way as
 * CaresGridView.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;

/**
 * a combination of custom child view(CabinCheckedView). to check the inner child view,
 * inner view override the Checkable.setChecked().
 */
public class CustomGridView extends GridView {

    CheckTextView.CheckedChangeListener checkedChangeListener = new CustomGridCheckListener(this);
    View.OnClickListener clickListener = new CustomGridClickListener(this);

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHierarchyListener();
    }


    private void setupHierarchyListener() {
        setOnHierarchyChangeListener(new GridChildChangeListener(this));
    }


    /**
     * uncheck others.
     *
     * @param target the checked child view.
     */
    final void uncheckOthers(View target) {
        // Bounded by the adapter count but reads children by index; every CabinCheckedView other
        // than target is unchecked, and children of other types are skipped.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CabinCheckedView && child != target) {
                ((Checkable) child).setChecked(false);
            }
        }
    }


    public int getCheckPosition() {
        // Returns the index of the first checked CabinCheckedView child, or -1 when none is
        // checked.
        for (int i = 0, count = getAdapter().getCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof CabinCheckedView) {
                if (((CabinCheckedView) child).isChecked()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same very large AT_MOST bound as CaresGridView, so the grid reports the height of all
        // its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
