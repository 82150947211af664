/*
 * Lists the user's ticket grab plans with pull-to-refresh and swipe menus, and routes a tapped row
 * by its status to the plan editor, payment or order management. loadData fetches into grabList,
 * which the adapter, GrabListCallback and DeleteItemsListener all share. Swipe actions go through
 * cancelGrab, whose CancelGrabCallback updates the row or animates it away. Refreshes are posted
 * with a delay when the fragment becomes visible, when the pending flag is set, or when an
 * activity returns.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.net.response.OrderResponse;
import com.jalrizo.yupbao.ui.AutoTicketGradActivity;
import com.jalrizo.yupbao.ui.PaymentActivity;
import com.jalrizo.yupbao.ui.more.OrderManageActivity;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenu;
import com.jalrizo.yupbao.view.swipemenu.SwipeMenuListView;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import java.util.ArrayList;
import java.util.List;

import api.grab.GrabApi;
import app.util.AnimationUtils2;
import app.util.FormatUtils;
import app.util.UiUtil;
import ui.adapter.TicketGrabAdapter;

public class TicketGrabFragment extends PtrListFragment implements
        AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Request code for the plan editor. A RESULT_OK return with this code or with 256 triggers a
     * delayed refresh.
     */
    public static final int REQUEST_CODE = 9;
    /**
     * Created in onCreate and filled or trimmed in place by GrabListCallback and
     * DeleteItemsListener.
     */
    List<TicketGrabInfo> grabList;
    private View rootView;
    /**
     * Index 0 holds delete and index 1 holds stop, read by GrabMenuCreator.
     */
    String[] menuTitles;
    int[] menuIcons;
    private SwipeMenuListView swipeListView;
    /**
     * Set through setPendingRefresh. It makes the next setUserVisibleHint call refresh even when
     * the fragment is not visible, and is cleared afterwards.
     */
    private boolean pendingRefresh = false;

    /**
     * Only the confirm button of this centered prompt, through DeleteConfirmListener, sends the
     * type 6 request.
     */
    private void confirmDelete(int position, TicketGrabInfo item) {
        final String msg = CrashApplication.appContext.getString(R.string.grab_deletehint);
        UiUtil.showDeleteHint(activity, null, msg, null,
                new DeleteConfirmListener(this, position, item), Gravity.CENTER);
    }

    /**
     * The type and position travel to CancelGrabCallback, which dismisses this progress dialog and
     * applies the change to that row.
     */
    void cancelGrab(int positon, String planId, int type) {
        UiUtil.showProgressInCurrent();
        GrabApi.switchGrabTicket(planId, type, new CancelGrabCallback(this, type, positon));
    }

    /**
     * Rebuilds an order from a plan that is waiting for payment and opens PaymentActivity with it.
     * getHbhArr must hold at least one flight, since only the first is read.
     */
    private void goToPayment(TicketGrabInfo grabInfo) {
        OrderResponse order = new OrderResponse();
        List<TicketDetailInfo> ticketList = new ArrayList<>();
        TicketGrabInfo.FlightInfo flightInfo = grabInfo.getHbhArr().get(0);
        TicketDetailInfo ticketDetail = new TicketDetailInfo();
        ticketDetail.setFlightNo(flightInfo.getHbh());
        ticketDetail.setDepartureAirport(flightInfo.getCfcity());
        ticketDetail.setArrivalAirport(flightInfo.getDdcity());
        ticketDetail.setFlightDate(flightInfo.getCfsj());
        ticketDetail.setDepartureTime(flightInfo.getCfTime());
        double fuelCost = 0;
        // Every passenger writes the same tax, fuel and discount fields of the single
        // ticketDetail, so the last passenger's values remain. fuelCost keeps the last non-zero
        // getPjTax, or 0 if there is none.
        for (TicketGrabInfo.PassengerInfo passengerInfo : grabInfo
                .getCjrArr()) {
            ticketDetail.setDepartureTax(passengerInfo.getPjJsf() + "");
            ticketDetail.setFuelCost(passengerInfo.getPjMj() + "");
            AgentInfoBean info = new AgentInfoBean();
            info.setDiscountPrice(passengerInfo.getBzbz() + "");
            ticketDetail.setAgencyInfo(info);
            if (passengerInfo.getPjTax() != 0) {
                fuelCost = passengerInfo.getPjTax();
            }
        }

        FlightDetailInfoToSub subInfo = new FlightDetailInfoToSub();
        String hbh = flightInfo.getHbh();
        // The airline code is the first two characters of the flight number when it is longer than
        // two. A 6-character number gives its first two characters; a 2-character one gives null.
        subInfo.setAirlineCode(hbh != null && hbh.length() > 2 ? hbh.substring(0,
                2) : null);
        subInfo.setFlightDate(FormatUtils.toDateOnly(flightInfo.getCfsj()));
        subInfo.setDepartureTime(flightInfo.getCfTime());
        subInfo.setFlightNo(hbh);
        subInfo.setDepartureAirport(flightInfo.getCfcity());
        subInfo.setArrivalAirport(flightInfo.getDdcity());
        subInfo.setArrivalDate(FormatUtils.toDateOnly(flightInfo.getDdsj()));
        subInfo.setArrivalTime(flightInfo.getDdTime());
        ticketDetail.setFlightDetailInfoToSub(subInfo);

        ticketList.add(ticketDetail);
        order.setPostCost(fuelCost + "");
        order.setOrderno(grabInfo.getDdbh());
        order.setSum(grabInfo.getTotal());
        order.setPayType(grabInfo.getPayType());
        order.setPayId(grabInfo.getPayId());
        order.setFromOrder(true);
        order.setPassengers(grabInfo.getPassengers());
        order.setTicketList(ticketList);

        Intent payIntent = new Intent(activity, PaymentActivity.class);
        payIntent.putExtra("order_info", order);
        startActivity(payIntent);
    }

    /**
     * DeleteItemsListener removes the entries from grabList when the animation reports these
     * positions.
     */
    void deleteItems(List<Integer> positions) {
        AnimationUtils2.animateDismiss(listView, positions,
                new DeleteItemsListener(this));
    }

    /**
     * Does nothing before the refresh layout exists. Otherwise autoRefresh runs 200 ms later on
     * the layout's queue.
     */
    private void refreshDelayed() {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new DelayedRefreshTask(this), 200);
        }
    }

    private void setupMenuCreator() {
        GrabMenuCreator creator = new GrabMenuCreator(this);
        swipeListView.setMenuCreator(creator);
    }

    public void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Index 0 on a grabbing plan stops it with type 2 and no prompt. On other statuses it asks to
     * delete, except a payment-confirmed plan, where nothing happens. Index 1 always asks to
     * delete.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        TicketGrabInfo item = (TicketGrabInfo) adapter.getItem(position);
        int status = item.getStatus();
        switch (index) {
            case 0:
                if (status == TicketGrabInfo.Status.STATUS_GRABING) {
                    cancelGrab(position, item.getPlanId(), 2);
                } else if (status != TicketGrabInfo.Status.STATUS_PAY_SURE) {
                    confirmDelete(position, item);
                }
                break;
            case 1:
                confirmDelete(position, item);
                break;
        }
        return false;
    }

    /**
     * Without a logged-in user, the list is emptied and the login prompt becomes the empty view.
     * Otherwise the empty-list layout is the empty view, and the fetch runs with GrabListCallback
     * ending the refresh.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (CrashApplication.getCurrentUser() == null) {
            rootView.findViewById(R.id.grab_null_layout).setVisibility(View.GONE);
            listView.setEmptyView(rootView.findViewById(R.id.grab_no_login_layout));
            refreshLayout.refreshComplete();
            grabList.clear();
            adapter.notifyDataSetChanged();
            UiUtil.showToast("暂未登录");
        } else {
            rootView.findViewById(R.id.grab_no_login_layout).setVisibility(View.GONE);
            listView.setEmptyView(rootView.findViewById(R.id.grab_null_layout));
            GrabApi.fetchGrabList(new GrabListCallback(this));
        }
    }

    /**
     * Uses a new Handler, which binds to the calling thread's looper, so the caller needs a looper
     * thread such as the main thread.
     */
    public void refreshData() {
        Log.i(tag, "refreshData");
        if (refreshLayout != null) {
            new Handler().postDelayed(new RefreshDataTask(this), 400);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_CODE || requestCode == 256)) {
            refreshDelayed();
        }
    }

    /**
     * grabList and the menu arrays are built here so they exist before onViewCreated creates the
     * adapter and the menu creator.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grabList = new ArrayList<>();
        menuTitles = new String[]{getString(R.string.item_memu_delete),
                getString(R.string.item_memu_stop)};
        menuIcons = new int[]{R.drawable.list_item_delete,
                R.drawable.ic_stop_grab};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused. It is detached from any old parent first, because
        // a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ticket_grab, container,
                    false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Click positions include header views: with one header, position 1 maps to item 0.
        int headerCount = listView.getHeaderViewsCount();
        TicketGrabInfo item = (TicketGrabInfo) adapter.getItem(position - headerCount);
        // Grabbing or closed plans open the editor for a result. Waiting-to-pay plans go to
        // payment. Finished, waiting-ticket and payment-confirmed plans open order management. Any
        // other status does nothing.
        switch (item.getStatus()) {
            case TicketGrabInfo.Status.STATUS_GRABING:
            case TicketGrabInfo.Status.STATUS_CLOSE:
                Intent autoGradIntent = new Intent(activity, AutoTicketGradActivity.class);
                autoGradIntent.putExtra("grab", item);
                autoGradIntent.putExtra("from", AutoTicketGradActivity.FROM_UPDATE_PLAN);
                startActivityForResult(autoGradIntent, REQUEST_CODE);
                break;
            case TicketGrabInfo.Status.STATUS_STAY_PAY:
                goToPayment(item);
                break;
            case TicketGrabInfo.Status.STATUS_FINISH:
            case TicketGrabInfo.Status.STATUS_STAY_TICKET:
            case TicketGrabInfo.Status.STATUS_PAY_SURE:
                Intent intent = new Intent(activity, OrderManageActivity.class);
                intent.putExtra("grab", "grab");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter check makes setup run once, so the existing adapter and listeners stay when
        // the reused view is created again.
        if (adapter == null) {
            adapter = new TicketGrabAdapter(activity, grabList);
            initViews(view);
            // The cast requires initViews to have set listView to the layout's SwipeMenuListView.
            swipeListView = (SwipeMenuListView) listView;
            setupMenuCreator();
            swipeListView.setOnItemClickListener(this);
            swipeListView.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes when the fragment becomes visible while already visible, or whenever
        // pendingRefresh is set. The flag is used once.
        if ((isVisibleToUser && isVisible()) || pendingRefresh) {
            refreshDelayed();
            pendingRefresh = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
