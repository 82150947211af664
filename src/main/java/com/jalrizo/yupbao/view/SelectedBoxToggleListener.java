/*
 * Flips the checked state of a tapped cabin child, so a second tap unchecks it, and taps on other
 * view types are ignored.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class SelectedBoxToggleListener implements View.OnClickListener {
    final ScrollSelectedBoxView view;

    SelectedBoxToggleListener(ScrollSelectedBoxView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CabinCheckedView) {
            CabinCheckedView checkedView = (CabinCheckedView) v;
            checkedView.toggle();
        }
    }
}
