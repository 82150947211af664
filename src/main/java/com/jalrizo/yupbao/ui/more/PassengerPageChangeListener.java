/*
 * Passes the new page index to PassengerActivity.selectPage; the two scroll callbacks are empty,
 * so only a completed selection reaches the activity.
 */
package com.jalrizo.yupbao.ui.more;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听，滑动或代码切换页面时同步标签按钮的选中状态
 */
class PassengerPageChangeListener implements ViewPager.OnPageChangeListener {
	final PassengerActivity activity;

	PassengerPageChangeListener(final PassengerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(final int position) {
		activity.selectPage(position);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
