package com.jalrizo.yupbao.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wires each CabinCheckedView as it is added so single-choice checking and toggling work, and
 * unwires it on removal so a removed child no longer reaches the box.
 */
class SelectedBoxChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
    final ScrollSelectedBoxView view;

    SelectedBoxChildChangeListener(ScrollSelectedBoxView view) {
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
            CabinCheckedView cabinView = (CabinCheckedView) child;
            cabinView.setInnerCheckedChangedListener(view.checkListener);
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
            CabinCheckedView cabinView = (CabinCheckedView) child;
            cabinView.setInnerCheckedChangedListener(null);
            child.setOnClickListener(null);
        }
    }
}
