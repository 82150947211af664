/*
 * Runnable that ends the ticket list fragment's refresh spinner when run.
 */
package app.agency;

class RefreshTask implements Runnable {
    final TicketListFragment fragment;

    RefreshTask(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
