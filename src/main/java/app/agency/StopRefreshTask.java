/*
 * Runnable that tells the owning fragment's pull-to-refresh layout that the refresh is complete,
 * which closes its header.
 */
package app.agency;

class StopRefreshTask implements Runnable {
    final PtrListFragment owner;

    StopRefreshTask(final PtrListFragment ptrlistfragment) {
        owner = ptrlistfragment;
    }

    @Override
    public void run() {
        owner.refreshLayout.refreshComplete();
    }
}
