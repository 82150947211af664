/*
 * Runnable that starts the grab fragment's pull-to-refresh, posted 400 ms later by refreshData.
 */
package app.agency;

class RefreshDataTask implements Runnable {
    final TicketGrabFragment fragment;

    RefreshDataTask(TicketGrabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
