/*
 * Runnable that starts the grab fragment's pull-to-refresh, posted 200 ms later by refreshDelayed.
 */
package app.agency;

class DelayedRefreshTask implements Runnable {
    final TicketGrabFragment fragment;

    DelayedRefreshTask(TicketGrabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
