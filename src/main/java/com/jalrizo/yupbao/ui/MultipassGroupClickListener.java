/*
 * Toggles MultipassGroupActivity between its two fragments: if the fragment manager finds no
 * fragment tagged "MULT_GROUP" it shows the group fragment, otherwise it shows the free fragment.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

class MultipassGroupClickListener implements View.OnClickListener {
  final MultipassGroupActivity activity;
    MultipassGroupClickListener(MultipassGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	Object obj = activity.fragmentManager.findFragmentByTag("MULT_GROUP");
        if (obj == null) {
            activity.showGroupFragment();
        } else {
            activity.showFreeFragment();
        }
    }
}
