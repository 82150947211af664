/*
 * Runnable that starts the plan list's automatic refresh when posted.
 */
package app.agency;

class EmptyRefreshTask implements Runnable {
	final PlanListFragment owner;

	EmptyRefreshTask(PlanListFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshLayout.autoRefresh();
	}
}
