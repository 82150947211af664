/*
 * Lets the user choose travellers for an order. Passengers passed in by the caller are
 * preselected, keyed by certificate type plus certificate number. The list is filled from them
 * when no user is logged in, and fetched from the server otherwise. Confirming, or adding a
 * passenger through AddPassengersActivity, returns the adapter's selected list as the result.
 */
package com.jalrizo.yupbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ui.adapter.PassengerSelectAdapter;
import api.grab.UserRequests;
import app.util.UiUtil;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectPassengerListActivity extends BaseListActivity implements View.OnClickListener{
	public static final String EXTRA_PASSENGERS = "passengers";
	public static final String EXTRA_PASSENGER_IDS = "passenger_ids";
    public static final int addPassengerRequestCode = 9;

    /**
     * Static, so it holds whatever value the most recent onCreate set: 1 with the "grab_add"
     * extra, 9 otherwise.
     */
    public static int maxPassengers = 9;
    PassengerSelectAdapter adapter;
    private Button confirmButton;
    private void returnResult(List<Passenger> list) {
		Intent result = new Intent();
		result.putExtra(EXTRA_PASSENGERS, (ArrayList<Passenger>) list);
		setResult(RESULT_OK, result);
		finish();
	}
    /**
     * Created as a LinkedList in onCreate; the addFirst casts rely on that.
     */
    List<Passenger> passengerList;
    /**
     * Passed-in passengers shown without a server fetch: those marked isApp, or all of them when
     * no user is logged in.
     */
    List<Passenger> pendingPassengers;
    /**
     * Key is the certificate type followed by the number, e.g. type 1 with number "A123" gives
     * "1A123"; a second passenger with the same key is not selected again.
     */
    Map<String, Passenger> selectedMap;
    private void setupList() {
		super.initListViews();
		confirmButton = (Button) findViewById(R.id.select_passenger_list_btn_confirm);
		// The confirm button starts enabled only if at least one passenger came preselected.
		if(selectedMap.size()>0){
			confirmButton.setEnabled(true);
		}else{
			confirmButton.setEnabled(false);
		}
		listAdapter = new PassengerSelectAdapter(context, passengerList);
		adapter = (PassengerSelectAdapter) listAdapter;
		adapter.setSelectedPassengers(selectedMap);
		adapter.setConfirmButton(confirmButton);
		listView.setAdapter(listAdapter);

		listView.setEmptyView(findViewById(R.id.select_passenger_empty));
		// The first load is posted to run 200 ms later through SelectPassengerRefreshRunnable.
		refreshLayout.postDelayed(new SelectPassengerRefreshRunnable(this),
				200L);
	}

    private void bindListeners() {
    	listView.setOnItemClickListener(new SelectPassengerItemClickListener(this));
    	confirmButton.setOnClickListener(this);
      	mRightImgBtnView.setOnClickListener(this);
	}
    
    /**
	 * 将待显示的游客依次插入到列表头部，并刷新页面
	 */
    final void addPendingPassengers() {
		if (pendingPassengers.isEmpty()) {
		} else {
			// Each addFirst goes in front of the previous one, so pending [A, B] ends up at the
			// head as B, A.
			for (Passenger passenger : pendingPassengers) {
				((LinkedList<Passenger>) passengerList).addFirst(passenger);
			}
		}
		// 刷新页面
		listAdapter.notifyDataSetChanged();
	}

    	/**
    	 * 设置游客列表：未登录时显示传入的游客，已登录时从服务器获取
    	 */
    @Override
	protected void loadPassengers() {
		UserInfo user = CrashApplication.getCurrentUser();
		// With no logged-in user, pendingPassengers holds every passed passenger, so the list is
		// filled and the refresh ends at once.
		if (user == null) {
			/* 未登录 => 填充内存中的游客并刷新页面 */
			passengerList.addAll(pendingPassengers);
			listAdapter.notifyDataSetChanged();
			refreshLayout.refreshComplete();
		} else {
			/* 已登录用户 => 从服务器取游客 */
			UserRequests.getTravellerList(String.valueOf(user.getUserId()),
					new PassengerListCallback(this));
		}
	}

	@Override
	protected void onListLoaded() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_passenger_list);
		passengerList = new LinkedList<Passenger>();
		pendingPassengers = new ArrayList<Passenger>();
		selectedMap = new HashMap<String, Passenger>();
		Intent extras = getIntent();
		if (null != extras && extras.hasExtra(EXTRA_PASSENGERS)) {
			// The extra must be an ArrayList of Passenger. Duplicates by key are not selected
			// twice, but each one can still be added to pendingPassengers.
			List<Passenger> list = (ArrayList<Passenger>) extras.getSerializableExtra(EXTRA_PASSENGERS);
			for (Passenger passenger : list) {
				if(!selectedMap.containsKey(String.valueOf(passenger.getCertificateType()) + passenger.getCertificateNo())){
					selectedMap.put(String.valueOf(passenger.getCertificateType())
							+ passenger.getCertificateNo(), passenger);
					passenger.setSelected(true);
				}
				if (passenger.isApp() || CrashApplication.getCurrentUser() == null) {
					pendingPassengers.add(passenger);
				}
			}
		}
		
		
		// Set on every create because maxPassengers is static and would otherwise keep the
		// previous screen's limit.
		if (null != extras && extras.hasExtra("grab_add")) {
			maxPassengers = 1;
		} else {
			maxPassengers = 9;
		}
		initBaseViews(getString(R.string.select_passenger), true, false);
		setActionButton("添加", this);
		setupList();
		bindListeners();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == addPassengerRequestCode) {
			if (resultCode == RESULT_OK) {
				if (null != data) {

					Passenger po = (Passenger) data.getSerializableExtra("passenger");
					// Uses the adapter's map with the same key form. At maxPassengers a toast
					// shows the limit and the screen stays open; a duplicate gets a toast and is
					// not inserted.
					if (!adapter.getSelectedPassengerMap().containsKey(String.valueOf(po.getCertificateType()) + po.getCertificateNo())) {
						if (adapter.getSelectedPassengerMap().size() >= maxPassengers) {
							UiUtil.showToast(String.format(CrashApplication.appContext.getString(R.string.passengers_num),maxPassengers));
							return;
						}
						po.setSelected(true);
						((LinkedList<Passenger>) passengerList).addFirst(po);
						adapter.getSelectedPassengerMap().put(String.valueOf(po.getCertificateType())+ po.getCertificateNo(), po);
					} else {
						UiUtil.showToast(R.string.passenger_info_repeat);
					}
					// A new passenger and a duplicate both end the screen with the current
					// selection; only reaching the limit returns early.
					returnResult(adapter.getSelectedPassengerList());
				}
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.select_passenger_list_btn_confirm:
			List<Passenger> list = adapter.getSelectedPassengerList();
			if (list.size() == 0) {
				return;
			}else{
				returnResult(list);
			}
			break;
		case R.id.common_btn_action:
			Intent intent = new Intent(this, AddPassengersActivity.class);
			startActivityForResult(intent, addPassengerRequestCode);
			break;
		}
	}

}
