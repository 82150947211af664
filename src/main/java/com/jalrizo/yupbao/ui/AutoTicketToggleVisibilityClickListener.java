/*
 * Shows or hides a TextView stored in the clicked view's tag.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.TextView;

/**
 * 显示切换
 */
class AutoTicketToggleVisibilityClickListener implements View.OnClickListener {
    final AutoTicketGradActivity activity;

    AutoTicketToggleVisibilityClickListener(AutoTicketGradActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView header = (TextView) v.getTag();
        // Only GONE counts as hidden, so a view that is INVISIBLE becomes GONE on the first tap.
        if(header.getVisibility() == View.GONE){
            header.setVisibility(View.VISIBLE);
        }
        else{
            header.setVisibility(View.GONE);
        }
    }
}
