/*
 * Moves the strip's pager to the fixed position given when the listener was made, whichever view
 * reports the click.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip pagerSlidingTabStrip;

    private final int position;

    TabSelectClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.pagerSlidingTabStrip = pagerSlidingTabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        pagerSlidingTabStrip.pager.setCurrentItem(position);
    }
}
