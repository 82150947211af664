/*
 * Runnable posted once the plan list's views are set up, starting its automatic refresh.
 */
package app.agency;

class InitialRefreshTask implements Runnable {
	final PlanListFragment owner;

	InitialRefreshTask(PlanListFragment owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshLayout.autoRefresh();
	}
}
