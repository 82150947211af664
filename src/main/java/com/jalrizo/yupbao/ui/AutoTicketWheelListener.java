/*
 * Reacts to taps on wheel items. The tapped position is scrolled to with animation, and a tap on
 * position 0 also schedules the chosen text to be copied and the dialog closed.
 */
package com.jalrizo.yupbao.ui;

import android.os.Handler;
import android.view.View;

import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;

/**
 * 滚轮项点击监听
 */
class AutoTicketWheelListener implements OnWheelClickedListener {
    final AutoTicketGradActivity activity;
    private final View view;
    private final String[] items;

    AutoTicketWheelListener(AutoTicketGradActivity activity, View view, String[] items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    @Override
    public void onItemClicked(WheelView wheel, int position) {
        if (position == 0) {
            // The runnable reads the wheel's current item 500 ms later, after setCurrentItem below
            // has run, rather than using the tapped position directly.
            new Handler().postDelayed(new AutoTicketWheelDismissRunnable(this,view,items), 500);
        }
        activity.wvPicker.setCurrentItem(position,true);
    }
}
