/*
 * Starts the passenger list's auto refresh; PassengerListFragment posts it from onViewCreated with
 * a 200 ms delay.
 */
package com.jalrizo.yupbao.ui.more;

class RefreshPassengersRunnable implements Runnable {

    final PassengerListFragment fragment;

    RefreshPassengersRunnable(PassengerListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
