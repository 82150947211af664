/*
 * Makes a tap on a cabin child check it. The tap never unchecks, so a checked child stays checked,
 * and other views are ignored.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class CustomGridClickListener implements View.OnClickListener {
    final CustomGridView view;

    CustomGridClickListener(CustomGridView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CabinCheckedView) {
            CabinCheckedView checkedView = (CabinCheckedView) v;
            checkedView.setChecked(true);
        }
    }
}
