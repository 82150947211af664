/*
 * Runnable that starts the owning plan list's automatic refresh when run.
 */
package app.agency;

class DelayedRefreshTask2 implements Runnable {
	final PlanListFragment owner;

	DelayedRefreshTask2(PlanListFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshLayout.autoRefresh();
	}
}
