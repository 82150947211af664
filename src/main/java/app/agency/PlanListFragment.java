/*
 * Shows the current user's flight plans in a swipe-menu list under pull-to-refresh and keeps a
 * local store in step with the server. An automatic refresh fetches the plans, and a user pull
 * sends an update request. Either way the result reaches showPlans, which drops past-date plans,
 * fills empty return times, replaces the stored plans and redraws, or reaches showError on
 * failure. loadLocalPlans reloads from the store and starts an automatic refresh when the store is
 * empty. Results from the add, edit and icon-refresh screens patch the list or store, and
 * visibility hints and a static flag schedule reloads.
 */
package app.agency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import app.util.ActivityNavigator;
import app.util.FormatUtils;
import app.util.UiUtil;
import db.dao.PlanInfoDao;
import ui.adapter.FlightPlanAdapter;
import ui.menu.SwipeMenuController;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenu;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuListView;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.GetFlightSubRulerReq;
import com.mileno.data.c2s.impl.UpdateFlightSubRulerReq;
import com.mileno.main.MileNoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanListFragment extends PtrListFragment implements SwipeMenuController.ItemActionListener {
	
	/**
	 * Request codes handled by onActivityResult, together with the unnamed code 256.
	 */
	public static final int REQUEST_ADD_PLAN = 5;
	
	public static final int REQUEST_EDIT_PLAN = 6;
	
	public static final int REQUEST_REFRESH_ICON = 7;
	
	/**
	 * Static, so it can be set without a fragment instance; onResume reloads from the store and
	 * then clears it.
	 */
	public static boolean needRefreshOnResume = false;
	
	/**
	 * Created in onCreate and never reassigned afterwards; showPlans and loadLocalPlans clear and
	 * refill it in place.
	 */
	private List<PlanDetailInfoBean> plans;
	
	/**
	 * Paired with iconIds by index: 0 is delete and 1 is modify, matching cases 0 and 1 of
	 * onMenuItemClick.
	 */
	private String[] menuTitles;
	
	private int[] iconIds;
	
	private SwipeMenuListView listView2;
	
	private SwipeMenuController menuCreator;
	
	/**
	 * Row whose modify menu item was used last; stays -1 until then, and onActivityResult skips
	 * the icon refresh while it is -1.
	 */
	private int refreshPosition = -1;
	
	/**
	 * Adapter position of the last clicked row with header rows subtracted; the edit result is
	 * written into this row.
	 */
	private int selectedPosition;
	
	/**
	 * Same object as adapter, kept with its concrete type.
	 */
	private FlightPlanAdapter adapter3;
	
	/**
	 * Set by setNeedRefresh and consumed by setUserVisibleHint.
	 */
	private boolean needRefresh = false;

	private View rootView;
	
	/**
	 * Set by the first loadData; after that, becoming visible triggers a load only when
	 * needRefresh is set.
	 */
	private boolean dataLoaded = false;
	
	private View.OnClickListener addClickListener = new PlanClickListener(this);
	
	/**
	 * Besides the translated toast, this also ends the pull, so a failed request does not leave
	 * the layout refreshing.
	 */
	void showError(String message) {
		FormatUtils.showToastByText(activity, UiUtil.translateError(message));
		refreshLayout.refreshComplete();
	}
	
	/**
	 * A null list leaves data and store untouched and only ends the refresh. An empty list still
	 * clears both the in-memory and stored plans and shows the no-plan toast.
	 */
	void showPlans(List<PlanDetailInfoBean> plans) {
		Log.i("info test", String.valueOf(plans != null ? plans.size() : 0));
		if(plans != null) {
			// The null check reads adapter while collapse is called on adapter3; onViewCreated
			// sets both together.
			if(adapter != null) {
				adapter3.collapse();
			}
			
			this.plans.clear();
			
			// The store is cleared first, so it holds exactly the plans of the server list.
			PlanInfoDao.deletePlans(CrashApplication.getCurrentUserId());
			if(!plans.isEmpty()) {
				// Only plans whose flight date is not past are kept; of one plan flying yesterday
				// and one flying tomorrow, only tomorrow's is saved and shown.
				List<PlanDetailInfoBean> unexpiredPlans = new ArrayList<PlanDetailInfoBean>();
				for(PlanDetailInfoBean plan : plans) {
					if(!FormatUtils.isPastDate(plan.getFlightDate())) {
						unexpiredPlans.add(plan);
					}
				}
				
				// Reassigning the parameter leaves the caller's list untouched; from here on plans
				// means only the unexpired ones.
				plans = unexpiredPlans;
				for(PlanDetailInfoBean plan : plans) {
					if(TextUtils.isEmpty(plan.getReturnTime())) {
						/* 如果returnTime为空，则置为当前系统时间，格式化为yyyy-MM-dd HH:mm */
						plan.setReturnTime(FormatUtils.formatDateSafe(new Date(), "yyyy-MM-dd HH:mm"));
					}
					// Saved after the return time is filled, so the store holds the same values as
					// the list.
					PlanInfoDao.savePlan(CrashApplication.getCurrentUserId(), plan);
				}
			} else {
				UiUtil.showToast(getString(R.string.no_plan));
			}
			
			
			// For an empty server list nothing is added, so the list stays empty and the empty
			// view set in onViewCreated shows.
			this.plans.addAll(plans);
			adapter.notifyDataSetChanged();
		}
		
		// Reached for a null list too, so every response ends the pull.
		refreshLayout.refreshComplete();
	}
	
	/**
	 * Replaces the list with the stored plans. When the store returns null or no plans,
	 * EmptyRefreshTask is posted to start an automatic refresh after 200 ms instead.
	 */
	private void loadLocalPlans() {
		List<PlanDetailInfoBean> plans = PlanInfoDao.queryPlans(CrashApplication.getCurrentUserId());
		if(plans != null && !plans.isEmpty()) {
			// this.plans is null only before onCreate has run.
			if(this.plans != null) {
				this.plans.clear();
				this.plans.addAll(plans);
				adapter.notifyDataSetChanged();
			}
		} else {
			refreshLayout.postDelayed(new EmptyRefreshTask(this), 200);
		}
	}
	
	/**
	 * Sends a fetch whose successful result FetchPlansSilentCallback discards; only a failure
	 * shows, as a toast.
	 */
	private void fetchPlans() {
		GetFlightSubRulerReq req = new GetFlightSubRulerReq();
		req.setUserId(CrashApplication.getCurrentUserId());
		MileNoManager.getInstance(activity).getFlightSubRuler(activity, req, new FetchPlansSilentCallback(this));
	}
	
	/**
	 * With 10 or more plans in the list, a toast is shown and the plan screen is not opened.
	 */
	final void openAddPlan() {
		/* 当前已达到上限10条，请删除多余计划 */
		if(plans.size() >= 10) {
			UiUtil.showToast("已达到上限10条,请删除多余计划");
		} else {
			ActivityNavigator.openFlightPlan((Context) activity);			
		}
	}
	
	/**
	 * Fetch path of loadData: requests the whole plan list, and FetchPlansCallback passes it to
	 * showPlans.
	 */
	protected void refreshPlans() {
		super.loadData();

		GetFlightSubRulerReq req = new GetFlightSubRulerReq();
		req.setUserId(CrashApplication.getCurrentUserId());
		MileNoManager.getInstance(activity).getFlightSubRuler(activity, req, new FetchPlansCallback(this));
	}
	
	/**
	 * An automatic refresh fetches the list, and a pull started by the user goes through the update
	 * request. Both paths end in showPlans.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		
		// Marks the fragment as loaded, so setUserVisibleHint stops starting the first load.
		dataLoaded = true;
		
		if(refreshLayout.isAutoRefresh()) {
			refreshPlans();
		} else {
			UpdateFlightSubRulerReq updateFlightSubRulerReq = new UpdateFlightSubRulerReq();
			updateFlightSubRulerReq.setUserId(CrashApplication.getCurrentUserId());
			MileNoManager.getInstance(activity).updateFlightSubRuler(activity, updateFlightSubRulerReq, new UpdatePlansCallback(this));
		}
	}
	
	protected void onLazyStop() {
	}
	
	/**
	 * Null check covers calls made before the views have been set up.
	 */
	public void stopRefreshing() {
		if(refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
	}
	
	/**
	 * Unlike MessageListFragment, this posts through a new Handler, which needs a Looper on the
	 * calling thread. Nothing is posted while the layout is null.
	 */
	public void delayedRefresh() {
		if(this.refreshLayout != null) {
			new Handler().postDelayed(new DelayedRefreshTask2(this), 200);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_ADD_PLAN) {
				// A new plan was added: the list is reloaded from the store, not the server.
				loadLocalPlans();
			} else if(requestCode == REQUEST_EDIT_PLAN) {
				// Only the editable fields are copied into the existing row object, which is then
				// stored and redrawn; other fields such as the plan id stay unchanged.
				if(data.hasExtra("plan_info")) {
		            int pos = selectedPosition;
		            if(adapter3 != null) {
		            	PlanDetailInfoBean updatedPlan = (PlanDetailInfoBean) data.getSerializableExtra("plan_info");
		                PlanDetailInfoBean plan = adapter3.getItem(pos);
		                plan.setSumExceedTicket(updatedPlan.getSumExceedTicket());
		                plan.setNdExceedTicket(updatedPlan.getNdExceedTicket());
		                plan.setNdCabinPrice(updatedPlan.getNdCabinPrice());
		                plan.setNettoDiscount(updatedPlan.getNettoDiscount());
		                plan.setReturnTime(updatedPlan.getReturnTime());
		                PlanInfoDao.updatePlan(CrashApplication.getCurrentUserId(), plan);
		                
		                adapter.notifyDataSetChanged();
		            }
				}
			} else if(requestCode == REQUEST_REFRESH_ICON) {
				// Runs only after the modify menu item has set refreshPosition.
				if(refreshPosition != -1) {
					if(adapter3 != null) {
						PlanDetailInfoBean plan = adapter3.getItem(refreshPosition);
						// getChildAt counts only the rows now on screen, hence the first visible position.
						ImageView refreshView = (ImageView) listView2.getChildAt(refreshPosition + listView2.getHeaderViewsCount() - listView2.getFirstVisiblePosition()).findViewById(R.id.plan_iv_refresh);
						adapter3.refresh(refreshView, refreshPosition, plan.getPlanId());
					}
				}
			} else if(requestCode == 256) {
				// Request 256 only schedules a delayed automatic refresh.
				delayedRefresh();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		plans = new ArrayList<PlanDetailInfoBean>();

		menuTitles = new String[] {
				getString(R.string.item_memu_delete),
				getString(R.string.item_memu_detail_modify) };

		iconIds = new int[] { R.drawable.list_item_delete, R.drawable.list_item_modify };
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same one-time inflate and detach as MessageListFragment, so the view and adapter survive
		// view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_project, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		MileNoManager.getInstance(activity).cancelRequest(activity);
	}
	
	@Override
    public void onResume() {
    	super.onResume();

    	// Cleared after the reload, so each request for a reload is served once.
    	if(needRefreshOnResume) {
			loadLocalPlans();
    		needRefreshOnResume = false;
    	}
    }
	
	@Override
	public void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Header rows are subtracted: position 3 with one header selects plan 2. An expired plan
		// only shows a toast.
		selectedPosition = position - listView2.getHeaderViewsCount();
        PlanDetailInfoBean plan = adapter3.getItem(selectedPosition);
        if(adapter3.isExpired(plan)) {
        	UiUtil.showToast(R.string.flight_plan_past);
        } else {
            ActivityNavigator.openTicketDetailFromPlan(activity, plan);
        }
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// confirmDelete gets the list position with header rows added; the edit and message
		// actions get the plain adapter position.
		switch (index) {
		case 0:
			adapter3.confirmDelete(position + listView2.getHeaderViewsCount());
			break;
		case 1:
			adapter3.openEditor(position);
			refreshPosition = position;
			break;
		case 2:
			adapter3.openMessage(position);
			break;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.findViewById(R.id.page_btn_add).setOnClickListener(addClickListener);
		
		// Runs only the first time, because adapter outlives view recreation. initViews must run
		// before refreshLayout and listView are used below. The empty view is set on every call.
		if (adapter == null) {
			adapter = new FlightPlanAdapter(activity, plans);
			adapter3 = (FlightPlanAdapter) adapter;
			
			initViews(view);
			// Starts an automatic refresh after 200 ms, which loadData handles through
			// refreshPlans.
			refreshLayout.postDelayed(new InitialRefreshTask(this), 200);
			
			listView2 = (SwipeMenuListView) listView;

			menuCreator = new SwipeMenuController(activity, listView2, SwipeMenuController.MenuType.TXT_AND_ICON, menuTitles, iconIds);
			menuCreator.setItemActionListener(this);

			adapter3.setListView(listView2);
		}

		listView.setEmptyView(view.findViewById(R.id.project_null_layout));
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Schedules a load when the fragment is made visible to the user while shown, either
        // before its first load or after setNeedRefresh(true); needRefresh is cleared in both
        // cases.
        if ((isVisibleToUser && isVisible() && !dataLoaded)
                || (isVisibleToUser && isVisible() && needRefresh)) {
        	delayedRefresh();
        	
        	needRefresh = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
	
	/**
	 * Only records the request; the reload waits until the fragment is next made visible.
	 */
	public void setNeedRefresh(boolean needNotify) {
		needRefresh = needNotify;
	}
}
