/*
 * When run, starts the owning fragment's refresh layout refreshing as if the user had pulled it.
 */
package app.agency;

class ReloadRunnable implements Runnable {
    final MessageListFragment owner;

    ReloadRunnable(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.refreshLayout.autoRefresh();
    }
}
