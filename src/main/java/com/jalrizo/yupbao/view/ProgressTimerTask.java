/*
 * Runs on the timer's background thread and hands each tick to the current activity's UI thread,
 * where a new update runnable changes the donut progress.
 */
package com.jalrizo.yupbao.view;

import app.util.UiUtil;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final FlightTicketDetailItemView view;
    private final int step;
    private final DonutProgress progress;

    ProgressTimerTask(FlightTicketDetailItemView view, int step, DonutProgress progress) {
        this.view = view;
        this.step = step;
        this.progress = progress;
    }

    @Override
    public void run() {
        UiUtil.currentActivity().runOnUiThread(new ProgressUpdateRunnable(this, step, progress));
    }
}
