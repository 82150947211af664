/*
 * Performs one UI-thread tick of the popup countdown. While the progress is above step, it sets
 * the progress to max minus the item view's popup counter and then increments the counter, so max
 * 100 and counter 3 give 97. Otherwise it schedules the popup dismissal two seconds later.
 */
package com.jalrizo.yupbao.view;

class ProgressUpdateRunnable implements Runnable {
    private final int step;
    private final DonutProgress progress;

    final ProgressTimerTask owner;

    ProgressUpdateRunnable(ProgressTimerTask owner, int step, DonutProgress progress) {
        this.owner = owner;
        this.step = step;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (step < progress.getProgress()) {
            progress.setProgress(progress.getMax() - owner.view.popupState);
            owner.view.popupState++;
        } else {
            owner.view.postDelayed(new DismissPopupRunnable(this), 2000);
        }
    }
}
