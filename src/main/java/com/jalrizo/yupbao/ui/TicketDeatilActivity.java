/*
 * Shows ticket results for a route as fragment pages in a ViewPager. With "back_tracking_req"
 * there are two pages, the group MultiPassFragment at 0 and the free TicketListFragment at 1, and
 * the action button's label follows the page. Otherwise only the free page exists, and the button
 * carries an attention listener holding the search request. currentTag records the page in front;
 * onActivityResult uses it to route results, and finish uses it in plan-detail mode. The header
 * shows the departure and arrival cities from the intent.
 */
package com.jalrizo.yupbao.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.FragmentTabAdapter;
import app.agency.MultiPassFragment;
import app.agency.TicketListFragment;
import app.util.FormatUtils;

import com.jalrizo.yupbao.R;
import com.nineoldandroids.view.ViewHelper;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;

import java.util.ArrayList;
import java.util.List;

public class TicketDeatilActivity extends BaseFragmentActivity{
    /**
     * Created in both modes, so finish and onActivityResult can call it whenever currentTag is
     * TAG_FREE.
     */
    TicketListFragment freeFragment;
    ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    public static final String EXTRA_PLAN_DETAIL = "ticket.search.plan.detial";
    public static final String EXTRA_PLAN_DETAIL_BY_PLAN = "ticket.search.by.plan.detial";
    public static final int requestCode = 9;
    private static final String TAG_GROUP = "MULT_GROUP";
    private static final String TAG_FREE = "MULT_FREE";
    private FragmentManager fragmentManager;
    /**
     * TAG_FREE or TAG_GROUP for the page in front; it stays null if the intent is null and neither
     * setup runs.
     */
    String currentTag;
    Button actionButton;
    private MultiPassFragment groupFragment;
    private TextView wayView;
	private View leftBar;
	private TextView depCityView;
	private TextView arrCityView;
	private ImageView typeIcon;
	/**
	 * Filled after pagerAdapter is built on it, so each setup path ends with notifyDataSetChanged.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 初始化界面视图
	 */
	private void initViews() {
		fragmentManager = getFragmentManager();
		leftBar = findViewById(R.id.common_bar_left);
		depCityView = (TextView) findViewById(R.id.ticket_detail_type_dep_city);
		arrCityView = (TextView) findViewById(R.id.ticket_detail_type_arr_city);
		typeIcon = (ImageView) findViewById(R.id.ticket_detail_type_iv);
		actionButton = (Button) findViewById(R.id.common_btn_action);
		wayView = (TextView) findViewById(R.id.ticket_detail_type_way);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// INVISIBLE hides the button but keeps its space in the layout.
		if (isPlanDetailMode()) {
			actionButton.setVisibility(View.INVISIBLE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
		}
		
		pagerAdapter = new FragmentTabAdapter(fragmentManager, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new TicketPageTransformer());
		leftBar.setOnClickListener(new TicketDetailCloseClickListener(this));
	}
	
	private void loadSearchData(Intent data) {
		if (data != null) {
			// createFreeFragment must run before fragments.add, or a null page would be added.
			createFreeFragment();
			showRouteInfo();
			currentTag = TAG_FREE;
			fragments.add(freeFragment);
			GetTicketListlRulerReq req = (GetTicketListlRulerReq) data
					.getSerializableExtra("search_ticket_data");
			// Starts disabled until setActionEnabled(true) is called.
			actionButton.setEnabled(false);
			actionButton.setText("关注");
			actionButton.setOnClickListener(new TicketDetailAttentionClickListener(this, req));
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	private void setupFreeMode() {
		// Group is added first, so it is page 0. createGroupFragment sets currentTag to TAG_GROUP
		// to match the page shown at start.
		createGroupFragment();
		createFreeFragment();
		fragments.add(groupFragment);
		fragments.add(freeFragment);
		actionButton.setText("自由");
		showRouteInfo();
		actionButton.setOnClickListener(new TicketDetailToggleClickListener(this));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Compares the page by identity with freeFragment: page 1 gives TAG_FREE and the
				// label "组合", and page 0 gives TAG_GROUP and "自由".
				currentTag = fragments.get(position) == freeFragment ? TAG_FREE : TAG_GROUP;
				actionButton.setText(TAG_FREE.equals(currentTag) ? "组合" : "自由");
			}
		});
		pagerAdapter.notifyDataSetChanged();
	}

	private void createGroupFragment() {
		groupFragment = new MultiPassFragment();
		Bundle bundle = new Bundle();
		// Each fragment receives this activity's whole launch intent under "intent".
		bundle.putParcelable("intent", getIntent());
		groupFragment.setArguments(bundle);
		// Only the group fragment sets currentTag here; createFreeFragment leaves it to its
		// callers.
		currentTag = TAG_GROUP;
	}
	
	private void createFreeFragment() {
		freeFragment = new TicketListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent", getIntent());
		freeFragment.setArguments(bundle);
	}

	private void showRouteInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			// "search_ticket_data" takes precedence; the plan bean is used only without it, and
			// with neither the header is left unchanged.
			if (intent.hasExtra("search_ticket_data")) {
				GetTicketListlRulerReq req = (GetTicketListlRulerReq) intent
						.getSerializableExtra("search_ticket_data");
				String depCity = FormatUtils.getCityName(req.getDepartureCity());
				String arrCity = FormatUtils.getCityName(req.getArrivalCity());
				depCityView.setText(depCity);
				arrCityView.setText(arrCity);
				// "back_tracking_req" shows the go_depart label. "outward_voyage_ticket_info"
				// shows back_depart and swaps the cities, so a request from A to B displays B then
				// A.
				if (intent.hasExtra("back_tracking_req")) {
					wayView.setVisibility(View.VISIBLE);
					wayView.setText(getString(R.string.go_depart));
					typeIcon.setImageResource(R.drawable.icon_roundtrip);
				} else if (intent.hasExtra("outward_voyage_ticket_info")) {
					wayView.setVisibility(View.VISIBLE);
					wayView.setText(getString(R.string.back_depart));
					typeIcon.setImageResource(R.drawable.icon_roundtrip);
					depCityView.setText(arrCity);
					arrCityView.setText(depCity);
				} else {
					wayView.setVisibility(View.GONE);
					typeIcon.setImageResource(R.drawable.ic_right_arrow);
				}
			} else if (intent.hasExtra(EXTRA_PLAN_DETAIL_BY_PLAN)) {
				PlanDetailInfoBean infoBean = (PlanDetailInfoBean) intent
						.getSerializableExtra(EXTRA_PLAN_DETAIL_BY_PLAN);
				String depCity = FormatUtils.getCityName(infoBean.getDepartureAirport());
				String arrCity = FormatUtils.getCityName(infoBean.getArrivalAirport());
				depCityView.setText(depCity);
				arrCityView.setText(arrCity);
				typeIcon.setImageResource(R.drawable.ic_right_arrow);
				wayView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 是否是计划详情界面
	 */
	private boolean isPlanDetailMode() {
		Intent intent = getIntent();
		// True only when EXTRA_PLAN_DETAIL is present and true; a missing extra and a false value
		// both give false.
		if (intent.hasExtra(EXTRA_PLAN_DETAIL)
				&& intent.getBooleanExtra(EXTRA_PLAN_DETAIL, false)) {
			return true;
		}
		return false;
	}
	
	public void setActionEnabled(boolean enabled) {
		actionButton.setEnabled(enabled);
	}
	
	public void setTitleText(String title) {
		mMiddleText.setText(title);
	}
	
	@Override
	public void finish() {
		// In plan-detail mode with the free page in front, freeFragment.saveResultToActivity runs
		// before super.finish closes the activity.
		if (TAG_FREE.equals(currentTag) && isPlanDetailMode()) {
			freeFragment.saveResultToActivity();
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("curFragmentTag", currentTag);
		// Results go only to the fragment in front; with currentTag null, neither fragment
		// receives them.
		if (TAG_FREE.equals(currentTag)) {
			freeFragment.onActivityResult(requestCode, resultCode, data);
		} else if (TAG_GROUP.equals(currentTag)) {
			groupFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_flight_list);
    	// initViews must run first, because it builds pagerAdapter and finds actionButton, which
    	// both setup paths use.
    	initViews();
		Intent intent = getIntent();
		if (intent != null) {
			// A round trip shows the combined fares and the free (leg by leg) list; one-way shows the list.
			if (intent.hasExtra("back_tracking_req")) {
				// 往返
				setupFreeMode();
			} else {
				// 单程
				loadSearchData(intent);
			}
		}
    }
    
    /**
     * Installed on the ViewPager in initViews, with reverse drawing order.
     */
    public class TicketPageTransformer implements ViewPager.PageTransformer { 

    	@Override
    	public void transformPage(View view, float position) {
    		// Pages at or left of centre keep their horizontal place. All pages in [-inf,1]
    		// rotate 360° per unit of position, e.g. position -0.5 gives -180°. Pages beyond 1 are
    		// left untouched.
    		if (position <= 0) {
    			ViewHelper.setTranslationX(view, 0);
    			ViewHelper.setTranslationY(view, 0.0F * view.getMeasuredHeight());
    			ViewHelper.setRotation(view, 360.0F * position);
                
            } else if (position <= 1) { // (0,1]
            	ViewHelper.setTranslationX(view,  0);
            	ViewHelper.setTranslationY(view, 0.0F * view.getMeasuredHeight());
            	ViewHelper.setRotation(view, 360.0F * position);
            }  
    	}  
    }  
}
