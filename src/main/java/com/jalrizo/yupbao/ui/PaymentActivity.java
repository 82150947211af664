/*
 * Checks out an order passed in the Intent as an OrderResponse. The order supplies the payment
 * channels, passenger list, tickets and totals, and these are shown as radio rows, an expandable
 * summary and one or two PayForTicketFragments. Submitting asks the server for a bill for the
 * chosen payType and current leg. PayRequestCallback then hands it to Alipay on a worker thread,
 * to the WeChat SDK, or to AlipayWapActivity. Results come back through onActivityResult and
 * onNewIntent to onPayFinished. On a round trip, the first success switches to the return leg, and
 * only the second sets paid and leaves for order management. Until paid or fromOrder, finish()
 * shows a confirmation dialog instead of closing.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import api.grab.OrderRequests;
import app.agency.PayForTicketFragment;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import net.rentarex.VolleyErrorListener;
import com.jalrizo.yupbao.net.response.OrderResponse;
import com.jalrizo.yupbao.net.response.PayParamResponse;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.view.ExpandableLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * A RESULT_OK result for this request code is treated as a finished payment.
     */
    public static final int REQUEST_PAY = 10;
    public static final String EXTRA_ORDER_INFO = "order_info";
    /**
     * These IDs are matched against the order's payId values to pick icons, the default choice and
     * the SDK to launch.
     */
    private static final String WECHAT_PAY_TYPE = "TENPAYGW_MOBILE";
    private static final String ALIPAY_MOBILE_TYPE = "ALIPAY_MOBILE";
    private static final String ALIPAY_WAP_TYPE = "ALIPAY_WAP";
    private static final int FLIGHT_WAY_GO = 1;
    private static final int FLIGHT_WAY_BACK = 2;
    private List<Passenger> passengers;
    private List<TicketDetailInfo> ticketList; // 机票信息
    private CityRepository airportNameHelper;
    private TextView flightInfoView;
    private TextView flightTimeView;
    private TextView addressView;
    private TextView addressNeedView;
    private TextView phoneView;
    private TextView typePriceView;
    private TicketDetailInfo goTicket; // 机票信息
    private TicketDetailInfo backTicket; // 机票信息
    /**
     * The arrays are parallel, so index i of payTypeNames labels payTypeIds[i]; rows are built
     * only when their lengths match.
     */
    private String[] payTypeNames;
    private String[] payTypeIds;
    private RadioGroup payWayGroup;
    private LinearLayout payWayContainer;
    /**
     * 保存订单信息
     */
    OrderResponse order;
    private Button sumButton;
    private Button submitButton;
    private IWXAPI payApi;
    private LinearLayout passengerContainer;
    private ExpandableLayout orderLayout;
    private String address;
    /**
     * An empty value means no channel is chosen, and submitPayment refuses to proceed.
     */
    String payType = "";
    /**
     * 是否返程
     */
    private boolean isReturnLeg = false;
    /**
     * 保存支付状态
     */
    boolean paid = false;
    private boolean fromOrder = false;
    @SuppressLint("HandlerLeak")
    Handler handler = new PaymentResultHandler(this);
    /**
     * True only when the order carries exactly two tickets.
     */
    private boolean isRoundTrip = false;
    String logTag = "";
    /**
     * Every radio button built in initPayWays, so selectPayWay can clear them all.
     */
    private List<RadioButton> payWayButtons = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        // Without the extra, order stays null, and later steps such as initOrderHeader dereference
        // it.
        if (intent != null && intent.hasExtra(EXTRA_ORDER_INFO)) {
            order = (OrderResponse) intent.getSerializableExtra(EXTRA_ORDER_INFO);
            fromOrder = order.isFromOrder();
            ticketList = order.getTicketList();
            passengers = order.getPassengers();
            address = order.getAddress();
        }
        // The order matters: initPayWays sets orderLayout and sumButton, which initOrderHeader and
        // showOrderSummary then use.
        initPayWays();
        initOrderHeader();
        showOrderSummary();
    }

    /**
     * 选择支付方式
     */
    void selectPayWay(RadioButton v, String payType) {
        // Unchecks every row first, since the radio buttons sit in separate inflated rows.
        for (RadioButton rb : payWayButtons) {
            rb.setChecked(false);
        }
        this.payType = payType;
        // v has just been cleared by the loop when it is one of the listed buttons, so this checks
        // it.
        v.setChecked(!v.isChecked());
    }

    private void startWechatPay(PayParamResponse resp) {
        // The app ID comes from the server response rather than a constant, and the app is
        // registered before sendReq. The outcome returns through onNewIntent with an errCode
        // extra.
        payApi = WXAPIFactory.createWXAPI(this, resp.appid);
        payApi.registerApp(resp.appid);
        PayReq wxReq = new PayReq();
        wxReq.appId = resp.appid;
        wxReq.partnerId = resp.partnerid;
        wxReq.prepayId = resp.prepayid;
        wxReq.nonceStr = resp.noncestr;
        wxReq.timeStamp = resp.timestamp;
        wxReq.packageValue = resp.mPackage;
        wxReq.sign = resp.sign;
        payApi.sendReq(wxReq);
    }

    private void initPayWays() {
        initBaseViews(getString(R.string.checkout), true, false);
        payWayGroup = (RadioGroup) findViewById(R.id.payment_way_rg);
        submitButton = (Button) findViewById(R.id.payment_btn_submit);
        sumButton = (Button) findViewById(R.id.payment_btn_sum);
        payWayGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
        orderLayout = (ExpandableLayout) findViewById(R.id.view_pay_order);
        orderLayout.setPayWayView(findViewById(R.id.view_pay_way));
        payWayContainer = (LinearLayout) findViewById(R.id.payment_fl);
        if (order != null) {
            payTypeNames = order.getPayType();
            payTypeIds = order.getPayId();
            // When names and IDs are missing or differ in length, no rows are built and payType
            // stays empty.
            if (payTypeIds != null && payTypeNames != null && payTypeIds.length == payTypeNames.length) {
                for (int i = 0; i < payTypeNames.length; i++) {
                    View v = getLayoutInflater().inflate(R.layout.view_pay_type_item, payWayGroup, false);
                    ImageView iv = (ImageView) v.findViewById(R.id.payment_way_iv_icon);
                    TextView tv = (TextView) v.findViewById(R.id.payment_way_tv_name);
                    RadioButton rb = (RadioButton) v.findViewById(R.id.payment_way_rb_checked);
                    // The ID is matched without regard to case here, and any unknown ID falls back
                    // to the Alipay icon.
                    iv.setImageResource(ALIPAY_MOBILE_TYPE.equalsIgnoreCase(payTypeIds[i]) ? R.drawable.icon_alipay : (
                            ALIPAY_WAP_TYPE.equalsIgnoreCase(payTypeIds[i]) ? R.drawable.icon_quickpay: (
                                    WECHAT_PAY_TYPE.equalsIgnoreCase(payTypeIds[i]) ? R.drawable.icon_wechat : R.drawable.icon_alipay)));
                    tv.setText(payTypeNames[i]);
                    // ALIPAY_MOBILE, matched exactly, is preselected and becomes the default
                    // payType.
                    if (ALIPAY_MOBILE_TYPE.equals(payTypeIds[i])) {
                        rb.setChecked(true);
                        payType = ALIPAY_MOBILE_TYPE;
                    } else {
                        rb.setChecked(false);
                    }
                    // The row and its radio button both carry the channel ID as their tag for the
                    // click listeners.
                    v.setTag(payTypeIds[i]);
                    v.setOnClickListener(new PaymentChannelClickListener(this, rb));
                    rb.setTag(payTypeIds[i]);
                    rb.setOnClickListener(new PaymentMethodClickListener(this));
                    payWayButtons.add(rb);
                    payWayContainer.addView(v);
                }
            }
        }
    }

    /**
     * 展示订单信息
     */
    private void showTicketFragments() {
        // Slot one shows the leg being paid now, with isClicked true, and slot two shows the other
        // leg. For example, on a round trip before any payment, slot one is "go" with orderno and
        // slot two is "back"; after the first payment the two swap.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PayForTicketFragment paytv1 = new PayForTicketFragment();
        Bundle bundle = new Bundle();
        if (isRoundTrip) {
            if (isReturnLeg) {
                bundle.putSerializable("ticket_info", this.backTicket);
                bundle.putString("flight_way", "back");
                bundle.putString("order_no", order.getBackOrderno());
                bundle.putString("sum", order.getBackSum());
                bundle.putString("post_form", order.getBackPostCost());
            } else {
                bundle.putSerializable("ticket_info", this.goTicket);
                bundle.putString("flight_way", "go");
                bundle.putString("order_no", order.getOrderno());
                bundle.putString("sum", order.getSum());
                bundle.putString("post_form", order.getPostCost());
            }
        } else {
            bundle.putSerializable("ticket_info", this.goTicket);
            bundle.putString("flight_way", "");
            bundle.putString("order_no", order.getOrderno());
            bundle.putString("sum", order.getSum());
            bundle.putString("post_form", order.getPostCost());
            bundle.putString("address", order.getAddress());
        }
        bundle.putBoolean("isClicked", true);
        // Set for every case, so the one-way branch's address put is repeated here.
        bundle.putString("address", order.getAddress());
        // Passengers travel as a Gson JSON string, not as a list.
        bundle.putSerializable("passengers", gson.toJson(passengers));
        paytv1.setArguments(bundle);
        transaction.replace(R.id.payment_view_one, paytv1);
        if (isRoundTrip) { // 往返
            PayForTicketFragment paytv2 = new PayForTicketFragment();
            Bundle bundle2 = new Bundle();
            if (isReturnLeg) {
                bundle2.putString("flight_way", "go");
                bundle2.putSerializable("ticket_info", this.goTicket);
                bundle2.putString("order_no", order.getOrderno());
                bundle2.putString("sum", order.getSum());
                bundle2.putString("post_form", order.getPostCost());
            } else {
                bundle2.putString("flight_way", "back");
                bundle2.putSerializable("ticket_info", this.backTicket);
                bundle2.putString("order_no", order.getBackOrderno());
                bundle2.putString("sum", order.getBackSum());
                bundle2.putString("post_form", order.getBackPostCost());
            }
            // is_finish is true only once the outbound leg is paid, which is when the lower
            // fragment shows the paid "go" leg.
            bundle2.putBoolean("is_finish", isReturnLeg);
            bundle2.putBoolean("isClicked", false);
            bundle2.putSerializable("passengers", gson.toJson(passengers));
            paytv2.setArguments(bundle2);
            transaction.replace(R.id.payment_view_two, paytv2);
        } // 往返 end

        // Does not throw if the activity state has already been saved, since this also runs from
        // onPayFinished.
        transaction.commitAllowingStateLoss();
    }

    private void showOrderSummary() {
        // Shows 0 when no order was passed.
        sumButton.setText("支付金额" + "￥" + (order != null ? order.getTotalSum() : 0));
        if (ticketList != null && !ticketList.isEmpty()) {
            // One ticket means one-way and two mean round trip. Any other count leaves goTicket
            // and backTicket null and isRoundTrip false.
            if (ticketList.size() == 1) {
                this.goTicket = ticketList.get(0);
                this.backTicket = null;
                this.isRoundTrip = false;
            } else if (ticketList.size() == 2) {
                this.goTicket = ticketList.get(0);
                this.backTicket = ticketList.get(1);
                this.isRoundTrip = true;
            }
        }
        showTicketFragments();
    }

    private void openAlipayWap(String url) {
        Intent intent = new Intent(this, AlipayWapActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * 支付完成
     * */
    final void onPayFinished() {
        // One-way: paid becomes true. Round trip, outbound leg: paid stays false, the screen
        // switches to the return leg and the fragments are rebuilt. Round trip, return leg: paid
        // becomes true.
        if (isRoundTrip && isReturnLeg) {
            paid = true;
        } else if (isRoundTrip == true && isReturnLeg == false) {
            paid = false;
        } else {
            paid = true;
        }
        // 往返时切换到返程
        if (isReturnLeg == false && isRoundTrip == true) {
            isReturnLeg = true;
            showTicketFragments();
        }
        if (paid) {
            // Lets the fill-order screen be left, then opens order management after 250 ms.
            FillOrderFormActivity.canLeavePage = true;
            handler.postDelayed(new OpenOrderManageRunnable(this), 250);
        }
    }

    private void initOrderHeader() {
        airportNameHelper = new CityRepositoryImpl(this);
        // orderLayout must already be set by initPayWays.
        View content = orderLayout.getContentLayout();
        View header = orderLayout.getHeaderLayout();
        header.setVisibility(View.VISIBLE);
        flightInfoView = (TextView) header.findViewById(R.id.pay_order_flight_info);
        flightTimeView = (TextView) header.findViewById(R.id.pay_order_flight_time_info);
        passengerContainer = (LinearLayout) content.findViewById(R.id.pay_order_view_passenger);
        addressView = (TextView) content.findViewById(R.id.pay_order_tv_address);
        addressNeedView = (TextView) content.findViewById(R.id.pay_order_tv_address_need);
        phoneView = (TextView) content.findViewById(R.id.pay_order_tv_phone);
        typePriceView = (TextView) content.findViewById(R.id.pay_order_tv_type_price);
        // With no passengers the header stays hidden, even though fillOrderInfo may later set its
        // text.
        if (passengers == null || passengers.isEmpty()) {
            header.setVisibility(View.GONE);
        }
        // A placeholder that fillOrderInfo replaces when airport codes are present.
        flightInfoView.setText(order.toString());
        fillOrderInfo(passengers, ticketList, address);
    }

    /**
     * 测试用的方法
     */
    public void simulateCheckout() {
        System.out.println("onTest");
        onPayFinished();
    }

    @Override
    public void finish() {
        // Any other case shows a dialog with "返回航班列表" and "继续支付" options handled by its listeners,
        // and the activity stays open.
        if (paid || fromOrder) {
            super.finish();
        } else {
            UiUtil.showDeleteHint(this, null, "您的支付尚未完成，是否取消支付？", new PaymentExitClickListener(this), new PaymentNoOpClickListener(this), "返回航班列表", "继续支付", Gravity.CENTER);
        }
    }

    /**
     * 填充订单信息
     *
     * @param passengers 乘客信息
     * @param ticketList 机票信息
     */
    public void fillOrderInfo(List<Passenger> passengers, List<TicketDetailInfo> ticketList, String address) {
        if (passengers != null && !passengers.isEmpty()) {
            for (Passenger passenger : passengers) {
                View passengerItem = View.inflate(this, R.layout.view_pay_order_passenger_item, null);
                TextView tvName = (TextView) passengerItem.findViewById(R.id.pay_order_tv_passenger_name);
                TextView tvInfo = (TextView) passengerItem.findViewById(R.id.pay_order_tv_passenger_num_info);
                tvName.setText(passenger.getName());
                // Each row reads as the card type name, a tab, then the certificate number.
                tvInfo.setText(new StringBuilder(String.valueOf(AppUtils.getCardTypeName(passenger.getCertificateType()))).append('\t').append(passenger.getCertificateNo()).toString());
                passengerContainer.addView(passengerItem);
            }
        }
        // An empty address shows the "no need" label and hides the address line.
        if (TextUtils.isEmpty(address)) {
            addressNeedView.setText(R.string.no_need);
            addressView.setVisibility(View.GONE);
        } else {
            addressNeedView.setText(R.string.address);
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }
        if (ticketList != null && !ticketList.isEmpty()) {
            // One ticket gives a "单程" header; more than one gives "往返", using only tickets 0 and
            // 1.
            if (ticketList.size() == 1) {
                TicketDetailInfo goTicket = ticketList.get(0);
                if (TextUtils.isEmpty(goTicket.getDepartureAirport()) || TextUtils.isEmpty(goTicket.getArrivalAirport())) {
                    orderLayout.getHeaderLayout().setVisibility(View.GONE);
                    // Returns early, so the phone and price lines below are not filled when an
                    // airport code is missing.
                    return;
                } else {
                    flightInfoView.setText("单程\t" + airportNameHelper.getCityByCode(goTicket.getDepartureAirport()).getCityName() + "\t—\t" + airportNameHelper.getCityByCode(goTicket.getArrivalAirport()).getCityName());
                    flightTimeView.setText("出发：" + goTicket.getFlightDate() + "\t" + FormatUtils.truncateTime(goTicket.getDepartureTime()));
                }
            } else {
                TicketDetailInfo goTicket = ticketList.get(0);
                TicketDetailInfo backTicket = ticketList.get(1);
                if (TextUtils.isEmpty(goTicket.getDepartureAirport()) || TextUtils.isEmpty(goTicket.getArrivalAirport())) {
                    orderLayout.getHeaderLayout().setVisibility(View.GONE);
                    return;
                } else {
                    // The char plus String makes the string "往返\t", followed by city names looked
                    // up from the airport codes.
                    flightInfoView.setText('往' + "返\t" + airportNameHelper.getCityByCode(goTicket.getDepartureAirport()).getCityName() +
                            "\t—\t" + airportNameHelper.getCityByCode(goTicket.getArrivalAirport()).getCityName());
                    flightTimeView.setText("出发：" + goTicket.getFlightDate() + "\t" + FormatUtils.truncateTime(goTicket.getDepartureTime()) + "\n" + "返回：" + backTicket.getFlightDate() + "\t" + FormatUtils.truncateTime(backTicket.getDepartureTime()));
                }
            }
        }
        if (order != null) {
            phoneView.setText(order.getContactPhone());
            if (!TextUtils.isEmpty(order.getTotalSum())) {
                double sum = Double.parseDouble(order.getTotalSum());
                // The total is split evenly per passenger, for example "1200" with 3 passengers
                // shows "￥400.0×3".
                typePriceView.setText("￥" + sum / passengers.size() + '×' + passengers.size());
            }
        }
    }

    /**
     * 发起服务端的支付申请请求
     */
    public void submitPayment(String orderNo) {
        // With no channel chosen, the toast is shown and the order summary collapses so the
        // channel list is visible.
        if (TextUtils.isEmpty(payType)) {
            UiUtil.showToast("请选择支付方式");
            orderLayout.collapse();
        } else {
            UiUtil.showProgressInCurrent();
            // The server returns a bill for this channel and order, and PayRequestCallback handles
            // it.
            OrderRequests.getBillNoBeforePay(payType, orderNo, new PayRequestCallback());
        }
    }

    /**
     * Runs the Alipay runnable on a new thread, off the main thread.
     */
    public void startAlipayPay(String billNo) {
        AlipayPayRunnable runnable = new AlipayPayRunnable(this, billNo);
        new Thread(runnable).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PAY) {
            onPayFinished();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // payType changes only when the checked radio ID equals an index into payTypeIds.
        for (int index = 0; index < payTypeNames.length; ++index) {
            if (group.getCheckedRadioButtonId() == index) {
                payType = payTypeIds[index];
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_btn_submit:
                // While on the return leg the back order number is charged, and otherwise the
                // outbound one.
                submitPayment(isReturnLeg ? order.getBackOrderno() : order.getOrderno());
        }
    }

    /**
     * 将服务端返回的支付参数解析推至调用支付SDK
     */
    private class PayRequestCallback extends VolleyErrorListener {

        public void handlePayResponse(String resp) {
            UiUtil.dismissProgress();
            // An empty response only clears the progress dialog.
            if (!TextUtils.isEmpty(resp)) {
                // 使用GSON解析获取的支付参数
                PayParamResponse result = gson.fromJson(resp, PayParamResponse.class);
                // 999999 代表成功获取到了支付参数
                if ("999999".equals(result.returnCode)) {
                    if (ALIPAY_MOBILE_TYPE.equals(payType)) { // 支付宝
                        startAlipayPay(result.info);
                    } else if (WECHAT_PAY_TYPE.equals(payType)) { // 微信
                        try {
                            // The "package" value is read from the raw JSON into mPackage; on a
                            // parse error it is left empty and logged.
                            result.mPackage = (String) new JSONObject(resp).opt("package");
                        } catch (JSONException e) {
                            result.mPackage = "";
                            Log.e(PaymentActivity.this.activityName, e.getMessage());
                        }
                        startWechatPay(result);
                    } else if (ALIPAY_WAP_TYPE.equals(payType)) {  // 支付宝快捷支付
                        openAlipayWap(result.sendurl);
                    }
                } else {
                    // 其他错误码的情况下
                    UiUtil.showToast(result.returnMsg);
                }
            }
        }

        @Override
        public void onResponse(Object response) {
            handlePayResponse((String) response);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // 微信的结果
            if (intent.hasExtra("errCode")) {
                // -100 marks a missing code. 0 means success, -2 means cancelled, and any other
                // value means failure.
                int err = intent.getIntExtra("errCode", -100);
                if (err != -100) {
                    if (err == 0) {
                        onPayFinished();
                    } else if (err == -2) {
                        UiUtil.showToast("支付取消");
                    } else {
                        UiUtil.showToast("支付失败");
                    }
                }
            } else if (intent.hasExtra("wap")) { // 支付宝快捷支付（WAP）的方式
                onPayFinished();
            }
        }
    }
}
