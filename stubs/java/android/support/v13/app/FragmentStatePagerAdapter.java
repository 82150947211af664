/*
 * Stand-in for android.support.v13.app.FragmentStatePagerAdapter (Android support library v13,
 * not served by Maven Central). Pages are framework android.app.Fragment objects added to and
 * removed from the ViewPager through the given FragmentManager.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction curTransaction;
	private Fragment currentPrimaryItem;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
		if (container.getId() == View.NO_ID) {
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		curTransaction.add(container.getId(), fragment);
		return fragment;
	}

	/**
	 * Removes the fragment without saving its instance state, unlike the support library's
	 * adapter, which keeps each removed page's saved state, gives it back when instantiateItem
	 * makes that page again, and also overrides saveState and restoreState.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		if (fragment == currentPrimaryItem) {
			currentPrimaryItem = null;
		}
		curTransaction.remove(fragment);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryItem) {
			if (currentPrimaryItem != null) {
				currentPrimaryItem.setMenuVisibility(false);
				currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
