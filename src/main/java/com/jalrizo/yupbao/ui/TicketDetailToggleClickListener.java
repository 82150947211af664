/*
 * Switches the ticket detail screen between its two pages, keeping the button label, pager
 * position and currentTag in step.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 切换
 */
class TicketDetailToggleClickListener implements View.OnClickListener {
    final TicketDeatilActivity activity;

    TicketDetailToggleClickListener(TicketDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any tag other than MULT_GROUP, including null, moves to page 0 and sets MULT_GROUP, so
        // an unset tag is handled as well.
        if("MULT_GROUP".equals(activity.currentTag)){
            activity.actionButton.setText("组合");
            activity.viewPager.setCurrentItem(1);
            activity.currentTag = "MULT_FREE";
        }
        else{
            activity.actionButton.setText("自由");
            activity.viewPager.setCurrentItem(0);
            activity.currentTag = "MULT_GROUP";
        }
    }
}
