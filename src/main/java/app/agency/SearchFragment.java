/*
 * Hosts the one-way and round-trip flight search pages in a ViewPager with two matching tab
 * buttons, and opens the account screen from the title bar avatar. The pages and tab titles are
 * created in onCreate, while the view, pager and buttons are built once in onCreateView and then
 * reused. SearchPageChangeListener keeps the tabs in step with swipes and copies the date and
 * cities between the two pages through the package-visible pages list. Results other than the
 * account request code 256 go to whichever page is visible.
 */
package app.agency;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.MainActivity;
import ui.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseTitleFragment implements View.OnClickListener {
	private List<CharSequence> tabTitles;
	private List<Button> tabButtons;
	private ViewPager viewPager;
	/**
	 * Index 0 must stay a FlightSubscribeFragment and index 1 a MultipassFragment, because
	 * onActivityResult and the page change listener cast them by position.
	 */
	List<Fragment> pages;
	private Button oneWayButton;
	private Button multiCityButton;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabTitles = new ArrayList<CharSequence>();
		tabTitles.add("单程");
		tabTitles.add("往返");
		tabButtons = new ArrayList<Button>();
		pages = new ArrayList<Fragment>();
		pages.add(new FlightSubscribeFragment());
		pages.add(new MultipassFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_search, container, false);
			initTitleBar(rootView, activity.getString(R.string.search_ticket), true, false);
			setupViews(rootView);
		}
		((MainActivity) activity).updateUserIcon(leftIcon);
		// A reused view can still sit in an earlier container, and Android rejects adding a view
		// that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@TargetApi(17)
	private void setupViews(View view) {

		FragmentManager fm;
		// Child fragment managers only exist from API 17; older devices use this fragment's own
		// manager.
		if (android.os.Build.VERSION.SDK_INT < 17) {
			fm = getFragmentManager();
		} else {
			fm = getChildFragmentManager();
		}

		oneWayButton = (Button) view.findViewById(R.id.search_bt_one_way);
		multiCityButton = (Button) view.findViewById(R.id.search_bt_mult);

		oneWayButton.setOnClickListener(this);
		multiCityButton.setOnClickListener(this);

		tabButtons.add(oneWayButton);
		tabButtons.add(multiCityButton);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentTabAdapter(fm, pages, tabTitles));

		// Runs before the page listener is attached, so this first selection copies no dates or
		// cities between pages.
		selectTab(0);
		// 当viewpage选中的时候
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
		leftIcon.setOnClickListener(new AccountClickListener2(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 256) {
			((MainActivity) activity).updateUserIcon(leftIcon);
		} else {
			// Only the visible page receives the result; the casts rely on the fixed order of
			// pages.
			if (viewPager.getCurrentItem() == 0) {
				((FlightSubscribeFragment) pages.get(0)).onActivityResult(requestCode, resultCode, intent);
			} else if (viewPager.getCurrentItem() == 1) {
				((MultipassFragment) pages.get(1)).onActivityResult(requestCode, resultCode, intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_bt_one_way:
			selectTab(0);
			break;
		case R.id.search_bt_mult:
			selectTab(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Also called back from SearchPageChangeListener on swipes; index must be 0 or 1.
	 */
	void selectTab(int index) {
		viewPager.setCurrentItem(index);

		for (View v : tabButtons) {
			((Button) v).setSelected(false);
		}
		tabButtons.get(index).setSelected(true);
	}
}
