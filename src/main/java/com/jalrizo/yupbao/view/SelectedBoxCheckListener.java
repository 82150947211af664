/*
 * Enforces one checked child in the box: a child becoming checked makes the box clear the others,
 * and unchecking does nothing.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class SelectedBoxCheckListener implements CheckTextView.CheckedChangeListener {
    final ScrollSelectedBoxView view;

    SelectedBoxCheckListener(ScrollSelectedBoxView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        if (isChecked) {
            view.clearOtherChecks(checkableView);
        }
    }
}
