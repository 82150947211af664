/*
 * Drives a ticket order form. It reads one or two serialized ticket details from the launching
 * Intent, shows a one-way or round-trip flight fragment, and keeps a passenger list built from
 * previously chosen passengers plus ones added one at a time. Every change to passengers,
 * insurance or the delivery switch ends in refreshPassengerList or refreshPriceDisplay, which
 * recount adults and children, recompute the outbound and return subtotals and redraw the total.
 * Passenger, address and insurance screens report back through onActivityResult. On submit the
 * form is validated, and an order JSONObject built from the stored totals is sent with the
 * passengers and tickets through OrderRequests.makeOrder.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alnolia.wheel.widget.WheelView;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.model.UserInfo;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import app.agency.MultipassOrderFragment;
import app.agency.OneWayOrderFragment;
import app.ui.OrderTotalPopup;
import api.grab.OrderRequests;
import app.util.AppUtils;
import app.util.ImageFiles;
import app.util.PreferenceStore;
import app.util.UiUtil;
import wheel.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写票务订单表单界面
 */
@SuppressLint("InflateParams")
public class FillOrderFormActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; 9 and
	 * 256 are also handled there as literals.
	 */
	public static final int REQUEST_PASSENGERS = 10;
	public static final int REQUEST_ADDRESS = 11;
	public static final int REQUEST_INSURANCE = 12;
	public static final int REQUEST_EDIT_PASSENGER = 13;
	
	private Button submitButton;

	private View orderInfoButton;

	private TextView addPassengerText;

	EditText contactNameInput;

	EditText contactPhoneInput;

	private TextView totalPriceText;
	
	private TextView passengerCountText;

	private TextView insuranceText;

	TextView deliveryAddressText;

	private TextView deliveryWayText;

	private TextView deliveryTypeText;

	ToggleButton reimbursementSwitch;

	LinearLayout passengerContainer;

	private View deliveryTypeLayout;

	private View deliveryWayLayout;

	private View postFormLayout;

	private View deliveryAddressLayout;

	private View deliveryExplainView;

	private View insuranceLayout;

	private RadioGroup deliveryFormGroup;

	/**
	 * Static, so it is shared by every instance; onCreate resets it to false, and finish() asks
	 * for confirmation while it stays false.
	 */
	public static boolean canLeavePage = false;

	/**
	 * Per-passenger outbound fare parsed from the agency info; it stays 0 when the ticket has no
	 * agency info.
	 */
	private double discountPrice;

	private TicketDetailInfo ticketInfo;
	private FlightDetailInfoToSub flightDetail;

	private String[] deliveryTypes;
	private String[] deliveryWays;
	/**
	 * The back* values describe the return leg; they stay 0 on a one-way order, which keeps
	 * backSubtotal at 0.
	 */
	private double backDiscountPrice;
	private double backFuelCost;
	private double backDepartureTax;
	private AgentInfoBean agencyInfo;
	/**
	 * Number of passengers with insurance selected; updateInsuranceText writes it and
	 * calculatePrices reads it, so it must be refreshed first.
	 */
	private int insuranceCount;

	/**
	 * Totals written only by calculatePrices and read by refreshPriceDisplay and submitOrder.
	 */
	private double ticketPriceTotal;
	private double fuelCostTotal;
	private double departureTaxTotal;
	private double insuranceFee;
	private double deliveryFee;
	private double subtotal;
	private double backTicketPriceTotal;
	private double backFuelCostTotal;
	private double backDepartureTaxTotal;
	private double backInsuranceFee;
	private double backSubtotal;
	/**
	 * Sum of both legs; submitOrder sends it as PJ_XSJ.
	 */
	double grandTotal;

	/**
	 * The two picker kinds share one dialog layout and one confirm handler; pickerType records
	 * which kind is open so confirm updates the right index.
	 */
	private static final int TYPE_PICKER = 1;
	private static final int WAY_PICKER = 2;

	private int pickerType = TYPE_PICKER;
	private int selectedDeliveryTypeIndex = 0;
	private int selectedDeliveryWayIndex = 0;
	Dialog pickerDialog;
	WheelView wheelView;

	/**
	 * allPassengers is rebuilt on each refresh from selectedPassengers followed by
	 * addedPassengers, so its positions depend on that order.
	 */
	List<Passenger> allPassengers = new ArrayList<Passenger>();
	List<Passenger> addedPassengers = new ArrayList<Passenger>();

	/**
	 * 选择的历史乘机人
	 */
	List<Passenger> selectedPassengers = new ArrayList<Passenger>();
	/**
	 * Holds the outbound ticket first and, on a round trip, the return ticket second.
	 */
	List<TicketDetailInfo> tickets = new LinkedList<TicketDetailInfo>();

	private double fuelCost = 0, departureTax = 0;
	private int childCount = 0;
	private int adultCount = 0;

	private boolean isRoundTrip = false;
	private boolean isMultipass = false;
	/**
	 * Position into allPassengers used by the REQUEST_EDIT_PASSENGER result; starts at -1.
	 */
	int editIndex = -1;

	View.OnClickListener addPassengerListener = new FillOrderConfirmClickListener(
			this);

	View.OnClickListener passengerItemListener = new FillOrderRefreshClickListener(
			this);

	/**
	 * These codes are sent in the order exactly as held; deliveryAddress stays null until an
	 * address is returned or the form is submitted with delivery on.
	 */
	String pnrNo = "", discountCode = "", promoCode = "", deliveryAddress;

	String psForm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before initFromIntent, because initFromIntent ends by refreshing the
		// passenger list, which writes to the bound views. Listeners are attached last, so setup
		// causes no callbacks.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_order_form);
		FillOrderFormActivity.canLeavePage = false;
		deliveryTypes = getResources().getStringArray(R.array.delivery_type);
		deliveryWays = getResources().getStringArray(R.array.delivery_way);
		initBaseViews(getString(R.string.fill_order_form), true, false);
		bindViews();
		initFromIntent();
		bindListeners();
	}

	private void bindViews() {
		submitButton = (Button) findViewById(R.id.order_form_btn_submint_order);
		orderInfoButton = findViewById(R.id.order_form_btn_order_info);
		addPassengerText = (TextView) findViewById(R.id.order_form_tv_new_add);
		contactNameInput = (EditText) findViewById(R.id.order_form_et_contact_name);
		contactPhoneInput = (EditText) findViewById(R.id.order_form_et_phone_number);
		totalPriceText = (TextView) findViewById(R.id.order_form_tv_total_price);
		passengerCountText = (TextView) findViewById(R.id.order_form_tv_count);
		insuranceText = (TextView) findViewById(R.id.fill_order_tv_ticket_insurance);
		deliveryAddressText = (TextView) findViewById(R.id.order_form_tv_delivery_address);
		deliveryWayText = (TextView) findViewById(R.id.order_form_tv_delivery_way);
		deliveryTypeText = (TextView) findViewById(R.id.order_form_tv_delivery_type);
		reimbursementSwitch = (ToggleButton) findViewById(R.id.order_form_switch_reimbursement);
		passengerContainer = (LinearLayout) findViewById(R.id.order_form_ll_contanier_passenger);
		deliveryTypeLayout = findViewById(R.id.order_form_ll_delivery_type);
		deliveryWayLayout = findViewById(R.id.order_form_ll_delivery_way);
		postFormLayout = findViewById(R.id.order_form_ll_post_form);
		deliveryAddressLayout = findViewById(R.id.order_form_ll_delivery_address);
		deliveryExplainView = findViewById(R.id.order_form_tv_delivery_explain);
		insuranceLayout = findViewById(R.id.fill_order_rl_ticket_insurance);
		deliveryFormGroup = (RadioGroup) findViewById(R.id.order_form_rg_delivery_form);
	}

	/**
	 * 点击 订单详情按钮，查看价格详情
	 * @param anchorView 点击的按钮
	 */
	private void showPriceDetail(View anchorView) {
		// The popup receives the live passenger and ticket lists, the round-trip flag, the switch
		// state and the 0/1/2 delivery choice code.
		OrderTotalPopup popup = new OrderTotalPopup(this, allPassengers,
				tickets, this.isRoundTrip, reimbursementSwitch.isChecked(),
				getDeliveryChoice());
		popup.showAboveView(anchorView);
	}

	/**
	 * Inflates a fresh wheel on each call and fills it from the delivery type or delivery way
	 * array, depending on type.
	 */
	private void showPickerDialog(View anchor, int type) {
		View pickerView = LayoutInflater.from(this).inflate(
				R.layout.view_order_form_type_or_way, null);
		TextView cancel = (TextView) pickerView.findViewById(R.id.cancel);
		TextView confirm = (TextView) pickerView.findViewById(R.id.confirm);
		// The field is replaced on each call, so the confirm handler reads the wheel that was just
		// shown.
		wheelView = (WheelView) pickerView.findViewById(R.id.wheelview);
		ArrayWheelAdapter<String> adapter;
		wheelView.setDrawShadows(false);
		wheelView.setWheelForeground(R.drawable.wheel_val);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		if (type == TYPE_PICKER) {
			adapter = new ArrayWheelAdapter<String>(this, deliveryTypes);
		} else {
			adapter = new ArrayWheelAdapter<String>(this, deliveryWays);
		}

		wheelView.setViewAdapter(adapter);
		// Starts the wheel at the last confirmed index, so reopening the picker shows the current
		// choice.
		if (type == TYPE_PICKER) {
			wheelView.setCurrentItem(selectedDeliveryTypeIndex);
		} else {
			wheelView.setCurrentItem(selectedDeliveryWayIndex);
		}
		if (pickerDialog == null) {
			pickerDialog = new Dialog(this, R.style.menu_dialog_style);
			pickerDialog.setContentView(pickerView);
			pickerDialog
					.setOnDismissListener(new FillOrderDismissListener(this));
			pickerDialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = pickerDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = UiUtil.getScreenWidth();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.PopupAnimation);
			pickerDialog.show();
		}
	}

	/**
	 * Maps the shown delivery type text to the index sent as PS_LX. Text equal to deliveryTypes[0]
	 * gives 0, text equal to deliveryTypes[1] gives 1, and any other text gives 2.
	 */
	private int getDeliveryTypeIndex(String selectedString) {
		int index = 0;
		if (selectedString.equals(deliveryTypes[0])) {
			index = 0;
		} else if (selectedString.equals(deliveryTypes[1])) {
			index = 1;
		} else {
			index = 2;
		}
		return index;
	}

	/**
	 * 从启动其的Intent中读取相关信息
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		// Only a launching Intent carrying the outbound ticket sets up prices and the flight
		// fragment; without it every price field stays 0.
		if (intent != null && intent.hasExtra("GetFlightTicketDetailByAreaRulerResp")) {
			ticketInfo = (TicketDetailInfo) intent.getSerializableExtra("GetFlightTicketDetailByAreaRulerResp");
			if (ticketInfo != null) {
				flightDetail = ticketInfo.getFlightDetailInfoToSub();
				AgentInfoBean agencyInfo = ticketInfo.getAgencyInfo();
				// Fuel cost and departure tax arrive as strings and are parsed to per-passenger
				// doubles.
				fuelCost = Double.parseDouble(ticketInfo.getFuelCost());
				departureTax = Double.parseDouble(ticketInfo.getDepartureTax());
				if (agencyInfo != null) {
					this.agencyInfo = agencyInfo;
					discountPrice = Double.parseDouble(agencyInfo
							.getDiscountPrice());
				}
			}
			tickets.add(ticketInfo);
			// Whether the order is a round trip depends only on whether the return ticket extra
			// exists; multipass also needs the MULTIPASS_FREE extra.
			isRoundTrip = intent.hasExtra("flight_back_ticket_detail_info");
			if (isRoundTrip) {
				if (intent.hasExtra("MULTIPASS_FREE")) {
					isMultipass = true;
				}
				TicketDetailInfo backTicket = (TicketDetailInfo) intent
						.getSerializableExtra("flight_back_ticket_detail_info");
				backFuelCost = Double.parseDouble(backTicket.getFuelCost());
				backDepartureTax = Double.parseDouble(backTicket
						.getDepartureTax());
				if (backTicket.getAgencyInfo() != null) {
					backDiscountPrice = Double.parseDouble(backTicket
							.getAgencyInfo().getDiscountPrice());
				}
				tickets.add(backTicket);
			}
			FragmentManager manager = getFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			Bundle args = new Bundle();

			// Looking up the fragment by tag first keeps a second copy from being added when the
			// FragmentManager already holds one, for example after the activity is recreated.
			if (intent.hasExtra("flight_back_ticket_detail_info")
					&& manager.findFragmentByTag("multipass") == null) {
				MultipassOrderFragment fragment = new MultipassOrderFragment();
				args.putSerializable("multipass_ticket_info", ticketInfo);
				args.putSerializable(
						"back_ticket_info",
						intent.getSerializableExtra("flight_back_ticket_detail_info"));
				fragment.setArguments(args);
				ft.add(R.id.order_flight_info, fragment, "multipass");
			} else if (!intent.hasExtra("flight_back_ticket_detail_info")) {
				if (manager.findFragmentByTag("one_way") == null) {
					OneWayOrderFragment fragment = new OneWayOrderFragment();
					args.putSerializable("one_way_ticket_info", ticketInfo);
					fragment.setArguments(args);
					ft.add(R.id.order_flight_info, fragment, "one_way");
				}
			}
			ft.commit();
		}
		// With no logged-in user, the action button becomes a login entry; otherwise it is hidden.
		if (CrashApplication.getCurrentUser() == null) {
			setActionButton(getString(R.string.login_no_colon),
					new FillOrderAccountClickListener(this));
		} else {
			actionButton.setVisibility(View.GONE);
		}
		// A saved passenger, if any, starts out as a selected passenger.
		Passenger cp = ImageFiles.getSavedPassenger();

		if (cp != null) {
			selectedPassengers.add(cp);
		}
		// Fills the passenger rows, contact fields and price text from the state loaded above.
		refreshPassengerList();
	}

	private void bindListeners() {
		addPassengerText.setOnClickListener(this);
		orderInfoButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		reimbursementSwitch.setOnCheckedChangeListener(this);
		deliveryAddressLayout.setOnClickListener(this);
		deliveryTypeLayout.setOnClickListener(this);
		deliveryWayLayout.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);
		deliveryFormGroup
				.setOnCheckedChangeListener(new FillOrderDeliveryCheckedListener(
						this));
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one error is shown at a
	 * time; it returns true only when every check passes.
	 */
	private boolean validateForm() {
		boolean validate = false;
		if (allPassengers.size() == 0) {
			UiUtil.showToast(getString(R.string.input_add_passenger));
		} else {

			String name = contactNameInput.getText().toString().trim();
			String phone = contactPhoneInput.getText().toString().trim();
			String addr = deliveryAddressText.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				AppUtils.setInputError(
						contactNameInput,
						getResources().getString(R.string.input_name));
			} else if (name.getBytes().length < 4) {
				AppUtils.setInputError(
						contactNameInput,
						getResources().getString(
								R.string.input_name_short_error));
			} else if (!AppUtils.isValidNameChars(name)) {
				AppUtils.setInputError(
						contactNameInput,
						getResources().getString(
								R.string.name_has_cross_script));
			} else if (TextUtils.isEmpty(phone)) {
				AppUtils.setInputError(
						contactPhoneInput,
						getResources().getString(
								R.string.input_account_number_hint));
			} else if (!AppUtils.isValidPhone(phone)) {
				AppUtils.setInputError(
						contactPhoneInput,
						getResources().getString(
								R.string.input_account_number_hint));
			} else if (reimbursementSwitch.isChecked()
					&& TextUtils.isEmpty(addr)) {
				UiUtil.showToast(getString(R.string.input_delivery_address));

			} else {
				validate = true;
			}
		}
		return validate;
	}

	@SuppressLint("InflateParams")
	private void refreshPassengerList() {
		// All rows are rebuilt from scratch, so the row tags and listeners always match the
		// current positions in allPassengers.
		passengerContainer.removeAllViews();
		allPassengers.clear();
		allPassengers.addAll(selectedPassengers);
		allPassengers.addAll(addedPassengers);
		if (passengerContainer.getVisibility() == View.GONE)
			passengerContainer.setVisibility(View.VISIBLE);
		for (int i = 0; i < allPassengers.size(); i++) {
			Passenger p = allPassengers.get(i);
			View passengerItemView = LayoutInflater.from(this).inflate(
					R.layout.view_add_passenger_item, null);
			View detailView = passengerItemView
					.findViewById(R.id.view_add_ll_detail);
			// The row's position in allPassengers is stored as the detail view's tag.
			detailView.setTag(i);
			detailView.setOnClickListener(new FillOrderPassengerClickListener(
					this, p));
			ImageView deleteToggle = (ImageView) passengerItemView
					.findViewById(R.id.view_add_iv_delete);
			TextView contactName = (TextView) passengerItemView
					.findViewById(R.id.view_add_tv_contact_name);
			TextView idNumber = (TextView) passengerItemView
					.findViewById(R.id.view_add_tv_id_number);
			TextView delete = (TextView) passengerItemView
					.findViewById(R.id.view_add_tv_delete);
			contactName.setText(p.getName());
			idNumber.setText(p.getCertificateNo());
			// The tags link the views together for the click listeners: the toggle points to its
			// delete label, the delete label to its whole row, and the name view to its passenger.
			deleteToggle.setTag(delete);
			contactName.setTag(p);
			deleteToggle
					.setOnClickListener(new FillOrderToggleClickListener(this));
			delete.setTag(passengerItemView);
			delete.setOnClickListener(new PassengerRemoveListener(this, p));
			passengerContainer.addView(passengerItemView);
		}
		// The contact fields are refreshed from the new first passenger before the prices are
		// recomputed.
		refreshContactInfo();
		refreshPriceDisplay();
	}

	/**
	 * Counts insured passengers into insuranceCount and shows the label. For a count of 3 it reads
	 * as the insurance label followed by the currency sign, 20, a multiplication sign and 3; with
	 * 0 it shows just the label with 0.
	 */
	final void updateInsuranceText() {
		int count = 0;
		for (Passenger passenger : allPassengers) {
			if (passenger.isInsuranceSelect()) {
				count++;
			}
		}
		insuranceCount = count;
		if (count > 0) {
			insuranceText.setText(new StringBuilder(
					getString(R.string.accident_insurance)).append("\uffe5")
					.append(20).append("\u00d7").append(count)
					.append(getString(R.string.part)).toString());
		} else {
			insuranceText
					.setText(new StringBuilder(
							getString(R.string.accident_insurance)).append(
							count).append(getString(R.string.part)).toString());
		}
	}

	/**
	 * refresh the price text display
	 */
	final void refreshPriceDisplay() {
		// The counts are reset on each call. Traveller type 2 counts as a child and any other
		// value as an adult, and submitOrder sends these counts.
		childCount = 0;
		adultCount = 0;

		for (Passenger p : allPassengers) {
			if (p.getTravellerType() == 2) {
				childCount++;
			} else {
				adultCount++;
			}
		}

		// Must come before calculatePrices, because that method reads the insuranceCount set here.
		updateInsuranceText();
		calculatePrices();

		// An empty list hides the container; refreshPassengerList shows it again.
		if (passengerContainer.getVisibility() == View.VISIBLE
				&& allPassengers.size() == 0) {
			passengerContainer.setVisibility(View.GONE);
		}
		// String.valueOf(double) always prints a decimal part, so a total of 1220 shows as the
		// currency sign followed by 1220.0.
		String totalPriceString = "\uffe5" + String.valueOf(subtotal + backSubtotal);
		SpannableString span = new SpannableString(totalPriceString);
		// The currency sign is at index 0, so len is 1 and only that sign gets the default font
		// size.
		int len = totalPriceString.indexOf("\uffe5") + 1;
		span.setSpan(new AbsoluteSizeSpan(getResources()
				.getDimensionPixelOffset(R.dimen.base_font_size_default)), 0,
				len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalPriceText.setText(span);
		passengerCountText.setText("\uff08" + getString(R.string.passenger) + "\tx\t"
				+ allPassengers.size() + "\uff09");
	}

	/**
	 * Returns 0 when the switch is off or the trip is one-way, whatever radio button is checked; 1
	 * or 2 are possible only on a round trip.
	 */
	private int getDeliveryChoice() {
		int choice = 0; // 0 不要快递，1 分开寄送，2 同时寄送
		if (reimbursementSwitch.isChecked()) {
			if (isRoundTrip
					&& deliveryFormGroup.getCheckedRadioButtonId() == R.id.fill_order_rb_separate_delivery) {
				choice = 1;
			} else if (isRoundTrip
					&& deliveryFormGroup.getCheckedRadioButtonId() == R.id.fill_order_rb_together_delivery) {
				choice = 2;
			} else {
				choice = 0;
			}
		}
		return choice;
	}
	
	/**
	 * 刷新联系人信息，联系人信息由乘机人列表中的第一个获得
	 */
	private void refreshContactInfo() {
		// Whenever the list changes, the contact name and phone are overwritten with the first
		// passenger's details, or cleared when the list is empty.
		if (CrashApplication.getCurrentUser() != null) {
			actionButton.setVisibility(View.GONE);
		}
		if (allPassengers.size() > 0) {
			Passenger p0 = allPassengers.get(0);
			contactNameInput.setText(p0.getName());
			contactPhoneInput.setText(p0.getMobileNo());
		} else {
			contactNameInput.setText("");
			contactPhoneInput.setText("");
		}
	}

	/**
	 * Example: 2 passengers, fare 500, fuel 50, tax 50, one insured and the switch off give 1000 +
	 * 100 + 100 + 0 + 20 = 1220. A return leg at fare 400, fuel 50 and tax 50 adds 800 + 100 + 100
	 * + 20 = 1020, so grandTotal is 2240.
	 */
	private void calculatePrices() {

		ticketPriceTotal = allPassengers.size() * discountPrice;
		fuelCostTotal = allPassengers.size() * fuelCost;
		departureTaxTotal = allPassengers.size() * departureTax;
		insuranceFee = insuranceCount * 20;
		// With the switch on, delivery costs 40 for separate delivery on a round trip and 20 in
		// every other case; with the switch off it costs 0.
		if (reimbursementSwitch.isChecked()) {
			if (isRoundTrip
					&& deliveryFormGroup.getCheckedRadioButtonId() == R.id.fill_order_rb_separate_delivery) {
				deliveryFee = 40;
			} else if (isRoundTrip
					&& deliveryFormGroup.getCheckedRadioButtonId() == R.id.fill_order_rb_together_delivery) {
				deliveryFee = 20;
			} else {
				deliveryFee = 20;
			}
		} else {
			deliveryFee = 0;
		}
		subtotal = ticketPriceTotal + fuelCostTotal + departureTaxTotal
				+ deliveryFee + insuranceFee;

		// The return leg uses the same passenger count. On a one-way order the back prices stay 0
		// and no insurance is charged for a return leg, so backSubtotal is 0.
		backTicketPriceTotal = allPassengers.size() * backDiscountPrice;
		backFuelCostTotal = allPassengers.size() * backFuelCost;
		backDepartureTaxTotal = allPassengers.size() * backDepartureTax;
		backInsuranceFee = isRoundTrip ? insuranceCount * 20 : 0;
		backSubtotal = backTicketPriceTotal + backFuelCostTotal
				+ backDepartureTaxTotal + backInsuranceFee;

		grandTotal = subtotal + backSubtotal;
	}

	@SuppressLint("SimpleDateFormat")
	final void submitOrder() {
		// If validation fails, nothing is sent; validateForm has already shown the error.
		if (validateForm()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			JSONObject order = new JSONObject();
			
			try {
				UserInfo user = CrashApplication.getCurrentUser();
				// Without a logged-in user, the order is tied to a device identifier instead.
				order.put("userId", user != null ? user.getUserId() : AppUtils.getDeviceId2());
				order.put("DDZT", "A");
				// 订单生成时间
				order.put("DP_DATETIME", sdf.format(new Date()));
				
				// PNR_HCLX is "2" for a multipass round trip, "3" for any other round trip and "1"
				// for one-way.
				if (isRoundTrip && isMultipass) {
					order.put("PNR_HCLX", "2");
				} else if (isRoundTrip && !isMultipass) {
					order.put("PNR_HCLX", "3");
				} else {
					order.put("PNR_HCLX", "1");
				}
				order.put("PNR_HCGLGJ", "1");
				order.put("PNR_ADULTNO", String.valueOf(adultCount));
				order.put("PNR_CHDNO", String.valueOf(childCount));
				String contactName = contactNameInput.getText().toString()
						.trim();
				order.put("CT_NXR", contactName);
				String contactPhone = contactPhoneInput.getText().toString()
						.trim();
				order.put("CT_NXRDH", contactPhone);
				// The delivery fields are added only while the reimbursement switch is on.
				if (reimbursementSwitch.isChecked()) { // 是否进行邮寄订单
					order.put("PS_LX",
							String.valueOf(getDeliveryTypeIndex(deliveryTypeText.getText()
									.toString())));
					deliveryAddress = deliveryAddressText.getText().toString()
							.trim();
					// The address lines are joined with colons: "A\nB\nC\nD" becomes "A:B:C:D:". A
					// fifth line, when present, is appended after the last colon.
					String[] addressElements = deliveryAddress.split("\n");
					StringBuilder addrBuffer = new StringBuilder();
					addrBuffer.append(addressElements[0]).append(":")
							.append(addressElements[1]).append(":")
							.append(addressElements[2]).append(":")
							.append(addressElements[3]).append(":");
					if (addressElements.length == 5) {
						addrBuffer.append(addressElements[4]);
					}
					order.put("PS_DZ", addrBuffer.toString());
					// Separate delivery gives "20,20", together gives "20,0", and a non-multipass
					// order gives "20".
					if (isRoundTrip && isMultipass) {
						switch (deliveryFormGroup.getCheckedRadioButtonId()) {
						case R.id.fill_order_rb_separate_delivery:
							psForm = "20,20";
							break;
						case R.id.fill_order_rb_together_delivery:
							psForm = "20,0";
							break;
						}
					} else {
						psForm = "20";
					}
					order.put("PS_FORM", psForm);
				}
				// PJ_BX carries only the outbound insurance fee, while PJ_XSJ includes both legs.
				order.put("PJ_BX", insuranceFee);
				order.put("PJ_XSJ", grandTotal);
				
				order.put("pnrNo", pnrNo);
				order.put("disc", discountCode);
				order.put("P_CODE", promoCode);
				// On a round trip each price field is an "outbound,return" pair; a departure tax
				// of 50 and a return tax of 40 give "50.0,40.0".
				if (isRoundTrip) {
					order.put("PJ_JSF", new StringBuilder().append(departureTax)
							.append(",").append(backDepartureTax).toString());
					order.put("PJ_RY", new StringBuilder().append(fuelCost)
							.append(",").append(backFuelCost).toString());
					order.put("PJ_HJ",
							new StringBuilder().append(discountPrice)
									.append(",").append(backDiscountPrice)
									.toString());
					order.put("PJ_TAX",
							new StringBuilder()
									.append(String.valueOf(departureTax
											+ fuelCost))
									.append(",")
									.append(String.valueOf(backDepartureTax
											+ backFuelCost)).toString());
				} else {
					order.put("PJ_JSF", departureTax);
					order.put("PJ_RY", fuelCost);
					order.put("PJ_HJ", discountPrice);
					order.put("PJ_TAX", String.valueOf(departureTax + fuelCost));
					order.put("PJ_TAX", String.valueOf(departureTax + fuelCost));
				}

			} catch (JSONException e) {
				Log.i(activityName, e.getMessage());
			}

			UiUtil.showProgressInCurrent();
			// The request is made only when both the ticket and its flight detail were loaded from
			// the Intent.
			if (ticketInfo != null && flightDetail != null) {
				OrderRequests.makeOrder(allPassengers, tickets, order,
						new OrderCallback(this));
			}

		}

	}

	@Override
	public void finish() {
		// super.onBackPressed also ends in finish(), so the back key is covered too; while the
		// flag is false, a confirmation hint with FillOrderCloseClickListener is shown instead of
		// closing.
		if (!FillOrderFormActivity.canLeavePage) {
			UiUtil.showDeleteHint(this, null,
					"您的订单尚未填写完成，是否确定要离开当前页面？", null,
					new FillOrderCloseClickListener(this));
		} else {
			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(FillOrderFormActivity.class.getName(), "requestCode-->"
				+ requestCode + ",resultCode-->" + resultCode + ",data--->"
				+ data);

		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PASSENGERS:
				if (data != null) {
					// A "passengers" result replaces the whole selected list, and a "passenger"
					// result appends one added passenger.
					if (data.hasExtra("passengers")) {
						@SuppressWarnings("unchecked")
						ArrayList<Passenger> ps = (ArrayList<Passenger>) data
								.getSerializableExtra("passengers");
						selectedPassengers.clear();
						selectedPassengers.addAll(ps);
						refreshPassengerList();
					} else if (data.hasExtra("passenger")) {
						Passenger p = (Passenger) data
								.getSerializableExtra("passenger");
						if (p != null) {
							addedPassengers.add(p);
						}
					}
					refreshPassengerList();
				}
				break;
			case REQUEST_ADDRESS:
				if (data != null) {
					deliveryAddress = data.getStringExtra("address");
					deliveryAddressText.setText(deliveryAddress);
				}
				break;
			case REQUEST_INSURANCE:
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Passenger> ps = (ArrayList<Passenger>) data
							.getSerializableExtra("passengers");
					// The returned flags are applied by position, so the list must keep the order
					// sent from onClick. allPassengers holds the same objects as the selected and
					// added lists, so the flags survive the next rebuild.
					for (int i = 0; i < ps.size(); i++) {
						Passenger p = ps.get(i);
						allPassengers.get(i).setInsuranceSelect(
								p.isInsuranceSelect());
					}
					updateInsuranceText();
					refreshPriceDisplay();
				}
				break;
			case 256:
				// Hides the login action button when request 256 returns OK.
				actionButton.setVisibility(View.GONE);
				break;
				
			case REQUEST_EDIT_PASSENGER :
				// editIndex is a position in allPassengers (selected ones first, then those added
				// one at a time), and data must be non-null.
				Passenger p = (Passenger) data
						.getSerializableExtra("passenger");
				if (editIndex < selectedPassengers.size()) {
					selectedPassengers.set(editIndex, p);
				} else {
					addedPassengers.set(editIndex - selectedPassengers.size(), p);
				}
				refreshPassengerList();
				break;
			// Request 9 appends the returned passenger to the added list and redraws.
			case 9 :
				if (data != null) {
					Passenger p1 = (Passenger) data
							.getSerializableExtra("passenger");
					addedPassengers.add(p1);
					refreshPassengerList();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open picker first and handles the page only when no picker is showing.
		if (pickerDialog != null && pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.order_form_switch_reimbursement:
			if (isChecked) {
				// pcode 为空或以 etw 开头时才支持行程单配送
				if (agencyInfo == null || TextUtils.isEmpty(agencyInfo.getPcode())
						|| agencyInfo.getPcode().startsWith("etw")) {
					// The delivery form choice is offered only on a multipass round trip.
					if (isRoundTrip && isMultipass) {
						deliveryFormGroup.setVisibility(View.VISIBLE);
						postFormLayout.setVisibility(View.VISIBLE);
					} else {
						deliveryFormGroup.setVisibility(View.GONE);
						postFormLayout.setVisibility(View.GONE);
					}
					deliveryTypeLayout.setVisibility(View.VISIBLE);
					deliveryAddressLayout.setVisibility(View.VISIBLE);
					deliveryExplainView.setVisibility(View.VISIBLE);
					deliveryWayLayout.setVisibility(View.VISIBLE);
					deliveryTypeText
							.setText(deliveryTypes[selectedDeliveryTypeIndex]);
					deliveryWayText
							.setText(deliveryWays[selectedDeliveryWayIndex]);
					// The address is prefilled with the last one chosen on this page, or else with
					// the one stored under "address" in PreferenceStore.
					if (TextUtils.isEmpty(deliveryAddress)) {
						deliveryAddressText.setText(PreferenceStore
								.getString("address"));
					} else {
						deliveryAddressText.setText(deliveryAddress);
					}
				} else {
					UiUtil.showToast("易行票务暂不支持行程单配送服务，如有需要请自行在机场打印！");
					// Unchecking fires this listener again with isChecked false, which hides the
					// fields and refreshes the price; the break skips a second refresh here.
					buttonView.setChecked(false);
					break;
				}
			} else {
				// Turning delivery off clears the shown texts; deliveryAddress itself is kept, so
				// turning delivery on again restores it.
				deliveryTypeLayout.setVisibility(View.GONE);
				deliveryAddressLayout.setVisibility(View.GONE);
				deliveryExplainView.setVisibility(View.GONE);
				deliveryWayLayout.setVisibility(View.GONE);
				deliveryFormGroup.setVisibility(View.GONE);
				postFormLayout.setVisibility(View.GONE);
				deliveryTypeText.setText("");
				deliveryWayText.setText("");
				deliveryAddressText.setText("");
			}
			// The delivery fee depends on the switch, so the total is recomputed after each
			// change.
			refreshPriceDisplay();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.order_form_tv_new_add:
			Intent iap = new Intent(this, SelectPassengerListActivity.class);
			// The current selection is passed along, so the passenger screen receives it; the
			// result then replaces selectedPassengers.
			if (selectedPassengers != null && selectedPassengers.size() > 0) {
				iap.putExtra("passengers", (ArrayList<Passenger>) selectedPassengers);
			}
			startActivityForResult(iap, REQUEST_PASSENGERS);
			break;
		case R.id.order_form_ll_delivery_type:
			pickerType = TYPE_PICKER;
			showPickerDialog(v, TYPE_PICKER);
			break;
		case R.id.order_form_ll_delivery_way:
			pickerType = WAY_PICKER;
			showPickerDialog(v, WAY_PICKER);
			break;
		case R.id.order_form_ll_delivery_address:
			// The address screen receives the current address and contact details to start from.
			Intent addAddr = new Intent(this, AddDeliveryAddressActivity.class);
			addAddr.putExtra("address", deliveryAddressText.getText().toString());
			addAddr.putExtra("contact_phone", contactPhoneInput.getText()
					.toString().trim());
			addAddr.putExtra("contact_name", contactNameInput.getText()
					.toString().trim());
			startActivityForResult(addAddr, REQUEST_ADDRESS);
			break;
		case R.id.fill_order_rl_ticket_insurance:
			Intent insurance = new Intent(this, AirTicketInsuranceActivity.class);
			// A copy of allPassengers in its current order, which the REQUEST_INSURANCE result
			// relies on.
			insurance.putExtra("passengers", new ArrayList<Passenger>(allPassengers));
			startActivityForResult(insurance, REQUEST_INSURANCE);
			break;
		case R.id.order_form_btn_order_info:
			showPriceDetail(v);
			break;
		case R.id.order_form_btn_submint_order:
			submitOrder();
			break;
		case R.id.confirm:
			// The confirm button is shared by both pickers; pickerType decides whether the type or
			// the way index and text are updated.
			if (pickerType == TYPE_PICKER) {
				selectedDeliveryTypeIndex = wheelView.getCurrentItem();
				deliveryTypeText.setText(deliveryTypes[selectedDeliveryTypeIndex]);
			} else {
				selectedDeliveryWayIndex = wheelView.getCurrentItem();
				deliveryWayText.setText(deliveryWays[selectedDeliveryWayIndex]);
			}
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			break;
		case R.id.cancel:
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			break;

		default:
			break;
		}

	}

}
