/*
 * When run, starts the owning fragment's refresh layout refreshing as if the user had pulled it.
 */
package app.agency;

class RefreshRunnable implements Runnable {
    final MessageListFragment owner;

    RefreshRunnable(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
