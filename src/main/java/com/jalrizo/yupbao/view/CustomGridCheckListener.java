/*
 * Keeps a single choice in the grid: when a child becomes checked, the grid unchecks the others,
 * and unchecking triggers nothing.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class CustomGridCheckListener implements CheckTextView.CheckedChangeListener {
    final CustomGridView view;

    CustomGridCheckListener(CustomGridView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        if (isChecked) {
            view.uncheckOthers(checkableView);
        }
    }
}
