package app.agency;

import android.support.v4.view.ViewPager;

/**
 * Keeps the plan and grab tab buttons in step with swipes between the two pages.
 */
class PlanPageChangeListener implements ViewPager.OnPageChangeListener {

	final PlanFragment owner;

	PlanPageChangeListener(PlanFragment planFragment) {
		this.owner = planFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Only the settled page matters; scroll progress and state changes are ignored, so each swipe
	 * switches tabs once.
	 */
	@Override
	public void onPageSelected(int position) {
		owner.selectTab(position);
	}
}
