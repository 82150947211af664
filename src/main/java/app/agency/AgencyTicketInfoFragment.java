/*
 * Shows the ticket offers (agents) for one flight or a round trip, split into a tourist-class list
 * and a first-class list behind two tabs. onCreate reads the launching Intent stored under the
 * "intent" argument: with a "clazz" extra it uses a single FlightDetailInfoToSub, otherwise a
 * MultFlightDetailInfoToSub split into outbound and return legs. Those legs become list headers,
 * and loadData sends the ruler request when clazz is set and the round-trip request when it is
 * empty. filterAgents sorts a loaded agent list into touristAgents and firstClassAgents, and the
 * tab handlers copy one of them into agentList, the list the adapter shows. The title bar's right
 * icon adds or deletes a subscription, and returnResult hands subStatus back to the host activity.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import app.util.AppUtils;
import app.util.UiUtil;
import ui.adapter.FlightPlanHolder;
import com.jalrizo.yupbao.view.FlightTicketHeaderView;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.MultFlightDetailInfoToSub;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.AddFlightSubByFlightNoRulerReq;
import com.mileno.data.c2s.impl.DeleteFlightSubRulerReq;
import com.mileno.data.c2s.impl.GetTicketDetailRulerReq;
import com.mileno.data.c2s.impl.GetTicketDetailWFReq;
import com.mileno.data.s2c.impl.AddFlightSubByFlightNoRulerResp;
import com.mileno.data.s2c.impl.GetTicketDetailRulerResp;
import com.mileno.http.callback.UmeCallback;
import com.mileno.main.MileNoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票预订页面
 */
public class AgencyTicketInfoFragment extends PtrListFragment implements FlightPlanHolder.ReloadListener, View.OnClickListener {
    /**
     * Created in onCreate over agentList and attached to the list in onViewCreated; it also reads
     * the launching intent and supplies selectedAgent.
     */
    FlightPlanHolder agentAdapter;
    /**
     * The rows on screen; it is cleared and refilled from one per-class list rather than replaced,
     * because the adapter holds this same instance.
     */
    List<AgentInfoBean> agentList;
    /**
     * The tab switches show the "no ticket" text only while this is true; showError resets it to
     * false.
     */
    boolean showEmptyTip = false;
    //舱位
    private String clazz = "";
    /**
     * Set only when the intent carries "clazz"; while null the subscribe icon is hidden and
     * requestRulerTicketDetail sends nothing.
     */
    FlightDetailInfoToSub flightInfo;
    //动态往返
    private MultFlightDetailInfoToSub multFlightInfo;
    //选择的舱位
    private AgentInfoBean selectedAgent;
    private View firstClassTab;
    private View touristTab;
    boolean isBackTracking = false;
    /**
     * -1 means there is no subscription change to report; returnResult sets a result only for
     * other values.
     */
    int subStatus = -1;
    View loadingView;
    private View emptyView;
    private TextView emptyTextView;
    View contentView;
    /**
     * Agents whose getClazzCn is "Y", compared ignoring case; every other agent goes to
     * firstClassAgents.
     */
    List<AgentInfoBean> touristAgents = new ArrayList<AgentInfoBean>();
    List<AgentInfoBean> firstClassAgents = new ArrayList<AgentInfoBean>();
    //向头部添加一个或多个航线
    private List<FlightDetailInfoToSub> flightInfos = new ArrayList<FlightDetailInfoToSub>();

     /**
      * Puts subStatus under "is_sub" with RESULT_OK on the host activity; at -1 no result is set,
      * so the caller gets the activity's default.
      */
     public void returnResult(){
        if (subStatus!=-1) {
            Intent intent = new Intent();
            intent.putExtra("is_sub",subStatus);
            activity.setResult(Activity.RESULT_OK, intent);
         }
    }

    /**
     * Only request code 9 with RESULT_OK is handled: loading is shown, content hidden, tabs made
     * clickable again, then data reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9: {
                    //选择完加载网络
                    loadingView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    updateTabs();
                    loadData();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The empty view acts as a retry button; the two tab areas only switch between lists
        // already loaded and send no request.
        switch (v.getId()) {
            case R.id.empty_view: {
                loadingView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadData();
                break;
            }
            case R.id.agency_ll_tourist_class: {
                showTouristTab();
                break;
            }
            case R.id.agency_ll_first_class: {
                showFirstClassTab();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Built before the adapter so the adapter and this fragment share one list object.
        agentList = new ArrayList<AgentInfoBean>();
        agentAdapter = new FlightPlanHolder(activity, agentList);
        agentAdapter.setReloadListener(this);
        if (bundle != null) {
            Intent intent = (Intent) bundle.getParcelable("intent");
            if (intent != null) {
                // The intent is handed to the adapter first, so getSelectedAgent below is read
                // after the adapter has seen it.
                agentAdapter.handleIntent(intent);
                if (intent.hasExtra("clazz")) {
                    clazz = intent.getStringExtra("clazz");
                    selectedAgent = agentAdapter.getSelectedAgent();
                    if (intent.hasExtra("is_back_tracking") || intent.hasExtra("is_outward_voyage")) {
                        isBackTracking = true;
                    }
                    flightInfo = (FlightDetailInfoToSub) intent.getSerializableExtra("flight_info");
                    if (flightInfo != null) {
                        flightInfos.add(flightInfo);
                    }
                } else {//用于动态往返票价
                    // Without "clazz" the same "flight_info" extra is read as the combined
                    // round-trip type.
                    multFlightInfo = (MultFlightDetailInfoToSub) intent.getSerializableExtra("flight_info");
                    if (multFlightInfo != null) {
                        Gson gson = new Gson();
                        // Serializing to JSON and parsing back copies every field whose name
                        // matches into a FlightDetailInfoToSub, which gives the outbound leg.
                        FlightDetailInfoToSub start = gson.fromJson(gson.toJson(multFlightInfo), FlightDetailInfoToSub.class);
                        FlightDetailInfoToSub end = toSubInfo(multFlightInfo);
                        // Both legs are added or neither, so flightInfos ends with zero, one or
                        // two entries.
                        if (start != null && end != null) {
                            flightInfos.add(start);
                            flightInfos.add(end);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the combined info with the same JSON round trip, then overwrites flight number, date,
     * airports, terminals, times, operating airline and flight, equipment, meal and flight time
     * with their "Back" values; fields with no "Back" getter keep the outbound values. Returns
     * null for null input.
     */
    private FlightDetailInfoToSub toSubInfo(MultFlightDetailInfoToSub multInfo) {
        FlightDetailInfoToSub flightDetailInfoToSub = null;
        if (multInfo != null) {
            Gson gson = new Gson();
            flightDetailInfoToSub = gson.fromJson(gson.toJson(multInfo), FlightDetailInfoToSub.class);
            flightDetailInfoToSub.setFlightNo(multInfo.getFlightNoBack());
            flightDetailInfoToSub.setFlightDate(multInfo.getFlightDateBack());
            flightDetailInfoToSub.setDepartureAirport(multInfo.getDepartureAirportBack());
            flightDetailInfoToSub.setDepartureTerminal(multInfo.getDepartureTerminalBack());
            flightDetailInfoToSub.setDepartureTime(multInfo.getDepartureTimeBack());
            flightDetailInfoToSub.setArrivalAirport(multInfo.getArrivalAirportBack());
            flightDetailInfoToSub.setArrivalTerminal(multInfo.getArrivalTerminalBack());
            flightDetailInfoToSub.setArrivalTime(multInfo.getArrivalTimeBack());
            flightDetailInfoToSub.setOpAirline(multInfo.getOpAirlineBack());
            flightDetailInfoToSub.setOpFlightNo(multInfo.getOpFlightNoBack());
            flightDetailInfoToSub.setEquipmentCode(multInfo.getEquipmentCodeBack());
            flightDetailInfoToSub.setEquipmentStr(multInfo.getEquipmentStrBack());
            flightDetailInfoToSub.setFlightMeal(multInfo.getFlightMealBack());
            flightDetailInfoToSub.setFlightTime(multInfo.getFlightTimeBack());
        }
        return flightDetailInfoToSub;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agency_ticket_info, parent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests registered under the host activity, the same value each request
        // in this class passes as its first argument.
        MileNoManager.getInstance(activity).cancelRequest(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view, "", true, false);
        setupViews(view);
        titleBar.setOnClickListener(new CloseClickListener(this));
        // The subscribe icon appears only in single-flight mode: isSub "1" shows a disabled
        // subscribed image, "0" an enabled add image, and any other value leaves the icon's image
        // and state unchanged.
        if (flightInfo != null) {
            rightIcon.setVisibility(View.VISIBLE);
            if ("1".equals(flightInfo.getIsSub())) {
                rightIcon.setEnabled(false);
                rightIcon.setImageResource(R.drawable.ic_is_sub);
            } else if ("0".equals(flightInfo.getIsSub())) {
                rightIcon.setEnabled(true);
                rightIcon.setImageResource(R.drawable.ic_add_sub);
            }
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        //添加或删除订阅
        rightIcon.setOnClickListener(new SubscribeClickListener(this));
        // setupViews has already added the header; older Android versions reject ListView headers
        // added after setAdapter.
        listView.setAdapter(agentAdapter);
        loadData();
    }

    private void setupViews(View view) {
        // view must be inflated
        initViews(view);
        // Pull-to-refresh is off here; reloading goes through the empty view, reload() or
        // onActivityResult.
        refreshLayout.setEnabled(false);
        firstClassTab = view.findViewById(R.id.agency_ll_first_class);
        touristTab = view.findViewById(R.id.agency_ll_tourist_class);
        // The tourist tab starts selected; updateTabs may then move the selection when clazz is
        // "F".
        touristTab.setSelected(true);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.empty_view);
        contentView = view.findViewById(R.id.content_view);
        emptyTextView = (TextView) view.findViewById(R.id.empty_view_tv);
        emptyView.setOnClickListener(this);
        addHeaderViews();
        touristTab.setOnClickListener(this);
        firstClassTab.setOnClickListener(this);
        updateTabs();
        listView.setOnItemClickListener(new ItemClickNoOp(this));
    }

    /**
     * Called through FlightPlanHolder.ReloadListener by the adapter; it runs the same load as the
     * first one.
     */
    @Override
    public void reload() {
        loadData();
    }

    /**
     * Shows the translated message as a toast and re-enables the tabs. When the adapter has no
     * rows, the loading view is swapped for the empty view, whose text becomes "reload"; when rows
     * exist, the loading view is left as it is. The content view is shown in both cases.
     */
    protected void showError(String msg) {
        UiUtil.showToast(UiUtil.translateError(msg));
        showEmptyTip = false;
        if (agentAdapter.getCount() <= 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
        emptyTextView.setText(getResources().getString(R.string.reload));
        updateTabs();
    }

    /**
     * Kept in a field, so every ruler request reuses one callback instance.
     */
    UmeCallback<GetTicketDetailRulerResp> ticketDetailCallback = new TicketDetailCallback(this);

    @Override
    protected void loadData() {
        // The tabs stay unclickable until updateTabs runs again, so the lists cannot be switched
        // while a request is pending.
        touristTab.setClickable(false);
        firstClassTab.setClickable(false);
        // An empty clazz means round-trip mode, since clazz is set only from the single-flight
        // intent.
        if(TextUtils.isEmpty(clazz)){
            requestWfTicketDetail();
        }else {
            requestRulerTicketDetail();
        }
    }

    protected void onRetry() {

    }
    private void addHeaderViews() {
        // Every entry in flightInfos gets its own header, and all of them are stacked vertically
        // in one container.
        LinearLayout container = new LinearLayout(activity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < flightInfos.size(); i++) {
            FlightTicketHeaderView headerView = new FlightTicketHeaderView(activity);
            headerView.setContent(flightInfos.get(i));
            // A single leg gets an empty way label; with two legs the first gets the "go"
            // background and the second the "back" background.
            if (i == 0 && flightInfos.size() == 1) {//单程
                headerView.setTypeWay("");
            } else if (i == 0) {//动态往返,去程
                headerView.setTypeWayBackground(R.drawable.go);
            } else if (i == 1) {//返程
                headerView.setTypeWayBackground(R.drawable.back);
            }
            container.addView(headerView);
        }
        // Added as a non-selectable header, so tapping a flight summary does not count as an item
        // click.
        listView.addHeaderView(container, null, false);
        titleText.setText("");
    }

    /**
     * Always makes both tabs clickable again; with an empty clazz the selection and enabled states
     * are left unchanged.
     */
    final void updateTabs() {
        firstClassTab.setClickable(true);
        touristTab.setClickable(true);
        if (TextUtils.isEmpty(clazz)) {
            return;
        }
        // Comparison ignores case. "Y" selects tourist and disables first class, "F" selects first
        // class and disables tourist, and any other value such as "C" enables and shows both tabs
        // without changing the selection.
        if ("Y".equalsIgnoreCase(clazz)) {
            firstClassTab.setEnabled(false);
            firstClassTab.setSelected(false);
            touristTab.setSelected(true);
            touristTab.setEnabled(true);
        } else if (!"Y".equalsIgnoreCase(clazz) && !"F".equalsIgnoreCase(clazz)) {
            firstClassTab.setVisibility(View.VISIBLE);
            touristTab.setVisibility(View.VISIBLE);
            touristTab.setEnabled(true);
            firstClassTab.setEnabled(true);
        } else {
            touristTab.setEnabled(false);
            touristTab.setSelected(false);
            firstClassTab.setSelected(true);
            firstClassTab.setEnabled(true);
        }
    }

    /**
     * 过滤空的Pcode
     */
    @Deprecated
    private void filterByPcode(List<AgentInfoBean> agentInfoBeans) {
        List<AgentInfoBean> tempAgentList = new ArrayList<AgentInfoBean>();
        for (AgentInfoBean infoBean : agentInfoBeans) {
            if (TextUtils.isEmpty(infoBean.getPcode()) || infoBean.getPcode().contains("")) {
                tempAgentList.add(infoBean);
            }
        }
        //按照舱位收起
        filterAgents(agentInfoBeans);
    }

    /**
     * Appends to touristAgents and firstClassAgents; nothing in this method clears them first.
     */
    void filterAgents(List<AgentInfoBean> agents) {
        for (AgentInfoBean agent : agents) {
            if ("Y".equalsIgnoreCase(agent.getClazzCn())) {
                touristAgents.add(agent);
            }else{
                firstClassAgents.add(agent);
            }
        }
        // For "F" or "C" the empty view appears when there are no first-class agents; for any
        // other clazz, including empty, it appears when there are no tourist agents.
        if(!"F".equalsIgnoreCase(clazz)&&!"C".equalsIgnoreCase(clazz)){
            if(touristAgents.isEmpty()){//无经舱收起
                emptyView.setVisibility(View.VISIBLE);
            }
        }else{
            if(firstClassAgents.isEmpty()){//无头等公务收起
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // agentList is refilled from whichever tab is selected, but the adapter is notified only
        // when a tab switch follows.
        agentList.clear();
        if (firstClassTab.isSelected()) {
            agentList.addAll(firstClassAgents);
        } else if (touristTab.isSelected()) {
            agentList.addAll(touristAgents);
        }
        // Example: clazz "Y" with agents that are all non-"Y" leaves touristAgents empty, so the
        // empty view appears, then showFirstClassTab lists those agents, hides the empty view and
        // notifies the adapter.
        if (touristAgents.isEmpty() && !firstClassTab.isSelected()) {
            showFirstClassTab();
        }
    }

    /**
     * 规则舱位解析机票预订详情
     */
    private void requestRulerTicketDetail() {
        // Sends pType "0", class "ALL" whatever clazz holds, and an empty takeoff window; replies
        // go to ticketDetailCallback.
        GetTicketDetailRulerReq req = new GetTicketDetailRulerReq();
        req.setUserId(CrashApplication.getCurrentUserId());
        req.setpType("0");
        // With flightInfo null nothing is sent and the tabs stay unclickable.
        if (flightInfo != null) {
            req.setDepartureCity(flightInfo.getDepartureAirport());
            req.setArrivalCity(flightInfo.getArrivalAirport());
            req.setFlightDate(flightInfo.getFlightDate());
            req.setAirlineCode(flightInfo.getAirlineCode());
            req.setClazz("ALL");
            req.setFlightNo(flightInfo.getFlightNo());
            req.setTakeoffBegin("");
            req.setTakeoffEnd("");
            MileNoManager.getInstance(activity).getTicketDetailRuler(activity, req, ticketDetailCallback);
        }
    }

    /**
     * 请求往返航班的机票预订详情
     */
    private void requestWfTicketDetail() {
        showError("");
        emptyView.setVisibility(View.GONE);
        // Each field joins the outbound and return values with a comma, so flight numbers "A1" and
        // "B2" are sent as "A1,B2". Every request gets a new TicketDetailCallback2, and with
        // multFlightInfo null nothing is sent.
        if (multFlightInfo != null) {
            GetTicketDetailWFReq req2 = new GetTicketDetailWFReq();
            req2.setDepartureCity(multFlightInfo.getDepartureAirport() + "," + multFlightInfo.getDepartureAirportBack());
            req2.setArrivalCity(multFlightInfo.getArrivalAirport() + "," + multFlightInfo.getArrivalAirportBack());
            req2.setFlightDate(multFlightInfo.getFlightDate() + "," + multFlightInfo.getFlightDateBack());
            req2.setFlightNo(multFlightInfo.getFlightNo() + "," + multFlightInfo.getFlightNoBack());
            MileNoManager.getInstance(activity).getTicketDetailWF(activity, req2, new TicketDetailCallback2(this));
        }
    }

    /**
     * Reads flightInfo without a null check, so this must only run in single-flight mode. Sends
     * pType "1" and discount "ALL", and clazz falls back to "ALL" when empty; the reply goes to
     * FlightNoSubscribeCallback.
     */
    final void addSubscription() {
        UiUtil.showProgress(activity);
        AddFlightSubByFlightNoRulerReq req = new AddFlightSubByFlightNoRulerReq();
        req.setUserId(CrashApplication.getCurrentUserId());
        req.setMobile(AppUtils.getPhoneNumber());
        req.setpType("1");
        req.setFlightNo(flightInfo.getFlightNo());
        req.setFlightDate(flightInfo.getFlightDate());
        req.setAirlineCode(flightInfo.getAirlineCode());
        req.setDepartureCity(flightInfo.getDepartureAirport());
        req.setArrivalCity(flightInfo.getArrivalAirport());
        req.setDiscount("ALL");
        req.setClazz(TextUtils.isEmpty(clazz) ? "ALL" : clazz);
        MileNoManager.getInstance(activity).addFlightSubByFlightNoRuler(activity, req, new FlightNoSubscribeCallback(this));
    }

    /**
     * Deletes the plan identified by flightInfo's planId and needs the same non-null flightInfo as
     * addSubscription.
     */
    final void deleteSubscription() {
        UiUtil.showProgressInCurrent();
        DeleteFlightSubRulerReq req = new DeleteFlightSubRulerReq();
        req.setPlanId(flightInfo.getPlanId());
        req.setUserId(CrashApplication.getCurrentUserId());
        MileNoManager.getInstance(activity).deleteFlightSubRuler(activity, req, new UnsubscribeCallback(this));
    }

    /**
     * The parameter hides the flightInfo field. Fields with matching names are copied through
     * JSON, a few are fixed to "1" or "ALL", the takeoff window runs from the departure time to
     * the arrival time, and planId and returnTime come from the server reply.
     */
    public PlanDetailInfoBean buildPlanDetail(FlightDetailInfoToSub flightInfo, AddFlightSubByFlightNoRulerResp resp) {
        Gson gson = new Gson();
        PlanDetailInfoBean planDetailInfoBean = gson.fromJson(gson.toJson(flightInfo), PlanDetailInfoBean.class);
        planDetailInfoBean.setpType("1");
        planDetailInfoBean.setEquipmentCode("ALL");
        planDetailInfoBean.setDiscount("ALL");
        planDetailInfoBean.setTakeoffBegin(flightInfo.getDepartureTime());
        planDetailInfoBean.setTakeoffEnd(flightInfo.getArrivalTime());
        planDetailInfoBean.setClazz(TextUtils.isEmpty(clazz) ? "ALL" : clazz);
        planDetailInfoBean.setReturnTime(resp.getReturnTime());
        planDetailInfoBean.setPlanId(resp.getPlanId());
        return planDetailInfoBean;
    }

    /**
     * Refills agentList with tourist agents, shows the "no ticket" text only when that list is
     * empty and showEmptyTip is set, then swaps the selected flags so later filterAgents calls use
     * this tab.
     */
    private void showTouristTab() {
        agentList.clear();
        if (touristAgents.isEmpty()) {
            if (showEmptyTip) {
                emptyTextView.setText(getString(R.string.no_ticket));
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        agentList.addAll(touristAgents);
        agentAdapter.notifyDataSetChanged();
        firstClassTab.setSelected(false);
        touristTab.setSelected(true);
    }

    /**
     * Mirror of showTouristTab for first-class agents, with the same empty-tip rule and selection
     * swap.
     */
    private void showFirstClassTab() {
        agentList.clear();
        agentList.addAll(firstClassAgents);
        if (firstClassAgents.isEmpty()) {
            if (showEmptyTip) {
                emptyTextView.setText(getString(R.string.no_ticket));
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        agentAdapter.notifyDataSetChanged();
        touristTab.setSelected(false);
        firstClassTab.setSelected(true);
    }
}
