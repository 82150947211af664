package com.jalrizo.yupbao.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wires each CabinCheckedView as it is added so single-choice checking and clicks work, and
 * unwires it on removal so a removed child no longer reaches the grid.
 */
class GridChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
    final CustomGridView view;

    GridChildChangeListener(CustomGridView view) {
        this.view = view;
    }

    /**
     * Called when a new child is added to a parent view.
     *
     * @param parent The view group.
     * @param child  The new child view.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        // Other child types get no listeners and take no part in the selection.
        if (child instanceof CabinCheckedView) {
            CabinCheckedView checkedView = (CabinCheckedView) child;
            checkedView.setInnerCheckedChangedListener(view.checkedChangeListener);
            child.setOnClickListener(view.clickListener);
        }
    }

    /**
     * Called when a child is removed from a parent view.
     *
     * @param parent The view group.
     * @param child  The removed child view.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof CabinCheckedView) {
            CabinCheckedView checkedView = (CabinCheckedView) child;
            checkedView.setInnerCheckedChangedListener(null);
            child.setOnClickListener(null);
        }
    }
}
