/*
 * Hosts two plan pages, a flight plan list and a ticket grab list, in a ViewPager, with two tab
 * buttons kept in step with the current page. The inflated view is built once and reused across
 * onCreateView calls, after being detached from any old parent. onUserStatusChange, onGrabChange
 * and refreshCurrentPage mark pages stale and then refresh, or stop the loading of, whichever page
 * is visible. onActivityResult routes results by request code: 256 from the avatar tap updates the
 * icon and goes to the visible page, while other known codes go to a fixed page.
 */
package app.agency;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.MainActivity;
import ui.adapter.FragmentTabAdapter;
import com.jalrizo.yupbao.ui.more.AccountActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班预约和抢票的合并片段
 * 
 * 
 */
public class PlanFragment extends BaseTitleFragment implements View.OnClickListener {
	private List<Button> tabButtons;
	private ViewPager viewPager;
	/**
	 * Index 0 is the flight plan list and index 1 the grab list; tab buttons use the same indexes.
	 */
	private List<Fragment> pages;

	private Button flightPlanButton;
	private Button grabPlanButton;
	private PlanListFragment flightPlanFragment;
	private TicketGrabFragment grabPlanFragment;
	private View planView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabButtons = new ArrayList<Button>();
		pages = new ArrayList<Fragment>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view lives as long as this fragment instance, so setupViews runs only once and the
		// page state is kept.
		if (planView == null) {
			planView = inflater.inflate(R.layout.fragment_plan, container, false);
			initTitleBar(planView, activity.getString(R.string.my_plan), true, false);
			setupViews(planView);
		}
		((MainActivity) activity).updateUserIcon(leftIcon);
		// A reused view can still be attached to an earlier container, and Android rejects adding
		// a view that already has a parent.
		ViewGroup parent = (ViewGroup) planView.getParent();
		if (parent != null) {
			parent.removeView(planView);
		}
		return planView;
	}

	/**
	 * 初始化 ui
	 */
	@TargetApi(17)
	private void setupViews(View view) {
		FragmentManager fm;
		// Child fragment managers only exist from API 17; below that the pages go into this
		// fragment's own manager.
		if (android.os.Build.VERSION.SDK_INT < 17) {
			fm = getFragmentManager();
		} else {
			fm = getChildFragmentManager();
		}
		flightPlanFragment = new PlanListFragment();
		grabPlanFragment = new TicketGrabFragment();
		pages.add(flightPlanFragment);
		pages.add(grabPlanFragment);
		viewPager = (ViewPager) view.findViewById(R.id.plan_viewpager);
		viewPager.setAdapter(new FragmentTabAdapter(fm, pages));

		viewPager.setOnPageChangeListener(new PlanPageChangeListener(this));

		flightPlanButton = (Button) view.findViewById(R.id.plan_bt_flight_plan);
		grabPlanButton = (Button) view.findViewById(R.id.plan_bt_ticket_grab_plan);
		tabButtons.add(flightPlanButton);
		tabButtons.add(grabPlanButton);
		selectTab(0);// 当前选中第一个
		flightPlanButton.setOnClickListener(this);
		grabPlanButton.setOnClickListener(this);

		// leftIcon is set by initTitleBar, which onCreateView calls just before this method.
		leftIcon.setOnClickListener(this);// 头像的点击监听
	}

	/**
	 * 当用户状态改变时的处理
	 */
	public void onUserStatusChange() {
		Log.i(tag, "userStatusChange");
		if (flightPlanFragment != null && grabPlanFragment != null && viewPager != null) {
			// Both pages are flagged as stale, but only the visible one refreshes right away.
			flightPlanFragment.setNeedRefresh(true);
			grabPlanFragment.setPendingRefresh(true);
			if (viewPager.getCurrentItem() == 0) {
				flightPlanFragment.delayedRefresh();
			} else if (viewPager.getCurrentItem() == 1) {
				grabPlanFragment.refreshData();
			}
		}

	}

	/**
	 * 当资源改变时的处理
	 */
	public void onGrabChange() {
		Log.i(tag, "grabChange");
		if (grabPlanFragment != null && viewPager != null) {
			grabPlanFragment.setPendingRefresh(true);
			if (viewPager.getCurrentItem() == 1) {
				grabPlanFragment.refreshData();
			}
		}
	}

	/**
	 * 当前显示的页面刷新完毕的处理
	 */
	public void refreshCurrentPage() {
		// Does nothing until setupViews has created the pager and both pages.
		if (viewPager == null || flightPlanFragment == null || grabPlanFragment == null) {
			return;
		}
		if (viewPager.getCurrentItem() == 0) {
			flightPlanFragment.stopRefreshing();
		} else if (viewPager.getCurrentItem() == 1) {
			grabPlanFragment.stopLoading();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 256 is the request code that the avatar tap in onClick uses.
		if (requestCode == 256) {
			((MainActivity) activity).updateUserIcon(leftIcon);
			if (viewPager.getCurrentItem() == 0) {
				flightPlanFragment.onActivityResult(requestCode, resultCode, intent);
			} else if (viewPager.getCurrentItem() == 1) {
				grabPlanFragment.onActivityResult(requestCode, resultCode, intent);
			}
		} else if (requestCode == 5
				|| requestCode == 7
				|| requestCode == 6) {
			flightPlanFragment.onActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == 9) {
			grabPlanFragment.onActivityResult(requestCode, resultCode, intent);
		}
		// After any result, PlanListFragment's static refresh flag triggers a refresh and is
		// cleared only while page 0 is visible; on page 1 it stays set.
		if (viewPager.getCurrentItem() == 0) {
			if (PlanListFragment.needRefreshOnResume) {
				flightPlanFragment.delayedRefresh();
				PlanListFragment.needRefreshOnResume = false;
			}
		} else if (viewPager.getCurrentItem() == 1) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plan_bt_flight_plan:
			selectTab(0);
			break;
		case R.id.plan_bt_ticket_grab_plan:
			selectTab(1);
			break;
		case R.id.common_bar_left_icon:
			startActivityForResult(new Intent(activity, AccountActivity.class), 256);
			break;
		default:
			break;
		}
	}

	/**
	 * 标题栏的选择
	 */
	void selectTab(int index) {
		// Clears every tab's selected state, then marks the one at index, which must be 0 or 1.
		viewPager.setCurrentItem(index);
		for (View v : tabButtons) {
			((Button) v).setSelected(false);
		}
		tabButtons.get(index).setSelected(true);
	}

}
