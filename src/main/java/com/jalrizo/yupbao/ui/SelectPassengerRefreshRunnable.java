/*
 * Triggers an automatic refresh of the passenger selection screen's refresh layout when run.
 */
package com.jalrizo.yupbao.ui;

/**
 * 延时刷新界面
 */
class SelectPassengerRefreshRunnable implements Runnable {
    final SelectPassengerListActivity activity;

    SelectPassengerRefreshRunnable(SelectPassengerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
