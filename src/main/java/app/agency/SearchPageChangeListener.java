/*
 * Keeps SearchFragment's tabs matched to the swiped page. On each page switch it copies the flight
 * date, and any departure and arrival cities that are set, from the page being left to the page
 * being shown. Scroll events are ignored.
 */
package app.agency;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener{

	final SearchFragment owner;
	SearchPageChangeListener(SearchFragment searchFragment) {
		this.owner = searchFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
        
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectTab(position);
		FlightSubscribeFragment fsFragment = ((FlightSubscribeFragment) owner.pages.get(0));
		MultipassFragment mFragment = ((MultipassFragment) owner.pages.get(1));
		
		// 当前页为航班订位页
		if (position == 0) {
			// The date is always copied, while each city is copied by its code only when the other
			// page has one set.
			fsFragment.setFlightDate(mFragment.getCalendarDate());
			if (mFragment.getDepartureCity() != null) {
				fsFragment.setDepartureCity(mFragment.getDepartureCity().getCityCode());
			}
			if (mFragment.getArriveCity() != null) {
				fsFragment.setArriveCity(mFragment.getArriveCity().getCityCode());
			}
			
		// 当前页为往返管理页
		} else if (position == 1) {
			mFragment.setDepartDate(fsFragment.getFlightDate());
			if (fsFragment.getDepartureCity() != null) {
				mFragment.setDepartureCity(fsFragment.getDepartureCity().getCityCode());
			}
			if (fsFragment.getArriveCity() != null) {
				mFragment.setArriveCity(fsFragment.getArriveCity().getCityCode());
			}
		}
	}

	
}
