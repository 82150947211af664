/*
 * Lists the current user's saved passengers, with pull-to-refresh and a swipe menu for deleting. A
 * refresh starts shortly after the view is created. loadData requests the traveller list, or, with
 * no user logged in, opens AccountActivity and reloads when it returns RESULT_OK. Deleting goes
 * through a confirmation hint and then a delete request. The passengers list and listView4 are
 * package-visible and shared with the callbacks that fill and trim the list the adapter was built
 * on.
 */
package com.jalrizo.yupbao.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenu;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.PassengerAdapter;
import api.grab.UserRequests;
import app.agency.PtrListFragment;
import ui.menu.SwipeMenuController;
import app.util.AnimationUtils2;
import app.util.UiUtil;

/**
 * passenger list fragment.
 */
public class PassengerListFragment extends PtrListFragment implements SwipeMenuController.ItemActionListener {

    /**
     * The adapter is created on this same list object, so callbacks change it in place and then
     * notify the adapter.
     */
    List<Passenger> passengers;

    SwipeMenuListView listView4;

    private ImageButton addButton;

    private PassengerActivity activity3;

    private SwipeMenuController menuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        passengers = new ArrayList<Passenger>();
        adapter = new PassengerAdapter(activity, passengers);
        activity3 = (PassengerActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_passenger_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initViews(view);

        // The refresh runs through the layout's message queue 200 ms later, after listView4 and
        // the menu below have been set up.
        refreshLayout.postDelayed(new RefreshPassengersRunnable(this), 200);

        listView4 = (SwipeMenuListView) listView;
        listView4.setEmptyView(view.findViewById(R.id.passenger_list_empty_view));
        addButton = (ImageButton) view.findViewById(R.id.passenger_btn_add);
        addButton.setOnClickListener(new PassengerActionListener());

        String[] deleteArray = new String[]{getString(R.string.item_memu_delete)};
        menuAdapter = new SwipeMenuController(activity3, listView4,
                SwipeMenuController.MenuType.ONLY_ONE_TXT, deleteArray, null);
        menuAdapter.setItemActionListener(this);
    }

    @Override
    public void loadData() {
        UserInfo userInfo = CrashApplication.getCurrentUser();
        if (userInfo == null) {
            UiUtil.showToast(this.getResources().getString(R.string.please_login));
            refreshLayout.refreshComplete();
            // After 500 ms AccountActivity is opened with request code 256; a RESULT_OK return
            // reloads the list.
            new Handler().postDelayed(new OpenAccountRunnable(this), 500);
        } else {
            UserRequests.getTravellerList(String.valueOf(userInfo.getUserId()),
                    new PassengerListResponseCallback(this));
        }
    }


    @Override
    public void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        PassengerAdapter passengerAdapter = (PassengerAdapter) adapter;
        // The click position counts header rows, so the header count is subtracted to get the
        // adapter index.
        passengerAdapter.toggleExpanded(v, position - listView4.getHeaderViewsCount());
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // This position is used directly as the adapter index, while the confirmation listener
        // gets it plus the header count, which deletePassenger subtracts again; with one header,
        // menu position 2 becomes 3 and then passengers index 2.
        Passenger passenger = ((PassengerAdapter) adapter).getItem(position);
        String message = new StringBuilder(getString(R.string.confirm_delete_passenger))
                .append("\uff1a").append(passenger.getName()).append(" ?").toString();

        PassengerActionListener listener = new PassengerActionListener(position + listView4.getHeaderViewsCount());
        UiUtil.showDeleteHint(null, null, message, null, listener, Gravity.CENTER);
    }

    private void deletePassenger(final int position) {

        Passenger deletePassenger = passengers.get(position - listView4.getHeaderViewsCount());
        UiUtil.showProgressInCurrent();
        UserRequests.deleteTraveller(deletePassenger.getTravellerId(),
                new PassengerDeleteCallback(this, position));
    }

    void deletePassengers(List<Integer> positions) {
        // DeletePassengersListener, handed to the animation, removes the passengers at the
        // positions it reports and notifies the adapter.
        AnimationUtils2.animateDismiss(listView4, positions, new DeletePassengersListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256)
                loadData();
        } else {
            // Any result other than RESULT_OK, whatever the request code, finishes the host
            // activity.
            activity.finish();
        }
    }

    /**
     * Serves both the add button and the confirm button of the delete hint; the position is set
     * only through the one-argument constructor used for the hint.
     */
    private class PassengerActionListener implements View.OnClickListener {

        private int position;

        public PassengerActionListener() {
        }

        public PassengerActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm:
                    if (position == -1)
                        return;
                    deletePassenger(position);
                    break;
                case R.id.passenger_btn_add:
                    // Switches the host's view pager to its second page.
                    activity3.viewPager.setCurrentItem(1);
                    break;
            }
        }
    }
}
