/*
 * Switches the strip's pager to the tab index captured at construction when that tab is clicked,
 * without looking at the clicked view itself.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip pagerSlidingTabStrip;

    private final int index;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int index) {
        this.pagerSlidingTabStrip = pagerSlidingTabStrip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        pagerSlidingTabStrip.pager.setCurrentItem(index);
    }
}
