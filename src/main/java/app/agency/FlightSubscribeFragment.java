/*
 * Drives a flight form that works in three modes chosen in onCreate from the fragment arguments: a
 * ticket search when there are no arguments, a new subscription plan when the arguments lack
 * "data", and editing an existing plan when "data" holds a PlanDetailInfoBean, where isQueryArea
 * switches to a flight-number layout. onCreateView inflates the layout once and runs initViews,
 * bindListeners and initUI in that order, because each later step uses views found by the earlier
 * one. The user's choices live in fields: the two cities, indexes into the cabin, aircraft-type
 * and discount arrays, the takeoff time range and the airline codes. The wheel and time-range
 * popups set them through confirmSelection, and the picker activities set them through
 * onActivityResult. searchTickets, addAreaSubscription, addFlightNoSubscription and toPlanDetail
 * all encode those same fields with the same rules, so a change to one encoding has to be repeated
 * in each.
 */
package app.agency;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnolia.wheel.widget.WheelView;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.bean.City;
import com.jalrizo.yupbao.model.AirlineModel;
import com.jalrizo.yupbao.ui.SelectAirlineActivity;
import com.jalrizo.yupbao.ui.SelectCalendarActivity;
import com.jalrizo.yupbao.ui.SelectCityActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.jalrizo.yupbao.view.TimeRangeSelectorView;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.AddFlightSubByAreaRulerReq;
import com.mileno.data.c2s.impl.AddFlightSubByFlightNoRulerReq;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.main.MileNoManager;

import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.PreferenceStore;
import app.util.UiUtil;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FlightSubscribeFragment extends BaseTitleFragment implements View.OnClickListener {
	/**
	 * Which popup is open: NONE means no picker is showing. onClick reads it to decide whether to
	 * open, switch or ignore, and confirmSelection reads it to decide which field the Complete
	 * button writes.
	 */
	FilterType filterType = FilterType.NONE;
	/**
	 * Position in the cabin string array. searchTickets and the other request builders send it
	 * through FormatUtils.getCabinLabel, and confirmSelection ties it to discountIndex.
	 */
	private int cabinIndex = 0;//舱位
	/**
	 * Position in the aircraft-type array. Index 0 is sent as "ALL" and any other index n as the
	 * code n-1, so index 2 becomes "1", which setFlightTypeFromCode maps back to 2.
	 */
	private int flightTypeIndex = 0;//机型
	/**
	 * Position in the discount array. Index 0 is sent as "ALL" and any other index n as 10-n, so
	 * index 2 becomes "8", which setDiscountFromCode maps back to 2.
	 */
	private int discountIndex = 0;//期望折扣
	private String[] cabinNames;
	private String[] flightTypeNames;
	private String[] discountNames;
	private View cabinLayout;
	TextView departureCityView;
	TextView arriveCityView;
	private View startCityLayout;
	private View endCityLayout;
	private View rootView;
	private Button searchButton;
	private View calendarLayout;
	private TextView cabinText;
	private TextView calendarText;
	private View discountLayout;
	private TextView discountText;
	private TextView airlineText;
	private TextView flightTypeText;
	Dialog popupDialog;
	WheelView wheelView;//滚轮
	private TextView wheelTitleView;

	private View flightNumLayout;//航班号
	private View flightTypeLayout;//机型
	private View airlineLayout;//航空公司
	private View otherInfoView;//其它过滤条件
	private View startTimeLayout;//出发时段
	private View changeView;

	private TextView flightNumText;
	private TextView startTimeText;
	/**
	 * Items currently loaded into the wheel. confirmSelection indexes it with the wheel's current
	 * item, so it must match the filterType that opened the popup.
	 */
	private String[] pickerItems = null;
	/**
	 * Takeoff range kept as "HH:mm" text. Requests append ":00", and an end of "24:00" is sent as
	 * "23:59:59" instead.
	 */
	private String startTime = "00:00";
	private String endTime = "24:00";
	TextView startTimeView;
	TextView endTimeView;

	/**
	 * Comma-separated airline codes with no trailing comma. An empty value is sent as "ALL".
	 */
	private String airlineCodes = "";
	private View startTimeRangeView;
	private boolean hasPlanData = false;

	boolean isQueryArea = false;//是否是区域订阅
	boolean isSearchMode = false;//是否是查询
	/**
	 * Airlines handed to the airline picker so it can show the current choice; loadPlanData and
	 * the picker result both refill it.
	 */
	private List<AirlineModel> selectedAirlines = new ArrayList<AirlineModel>();
	private View wheelDialogView;
	private CityRepository cityRepository;

	private View.OnClickListener searchClickListener = new FlightPlanClickListener(this);
	Animation.AnimationListener animationListener = new FlightPlanSwapListener(this);

	City departureCity;
	City arriveCity;
	/**
	 * Builds the label for the airline row from at most two names, for example [A] gives "A", [A,
	 * B] gives "A,B" and [A, B, C] gives "A,B...". An empty list gives "", which the caller
	 * replaces with the "unlimited" text.
	 */
	private String join(List<AirlineModel> selectedAirlines2) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selectedAirlines2.size(); i++) {
			AirlineModel airlineModel = selectedAirlines2.get(i);
			if (i == 0) {
				sb.append(airlineModel.getAirlineName());
			} else if (i == 1) {
				sb.append(",").append(airlineModel.getAirlineName());
			} else {
				sb.append("...");
				break;
			}
		}
		return sb.toString();
	}


	/**
	 * Only looks up views; it must run before bindListeners and initUI, which dereference every
	 * field it sets.
	 */
	private void initViews(View rootView) {
		flightNumLayout = rootView.findViewById(R.id.ll_flight_num);
		flightTypeLayout = rootView.findViewById(R.id.ll_flight_type);
		airlineLayout = rootView.findViewById(R.id.ll_airline);
		startTimeLayout = rootView.findViewById(R.id.ll_start_time);
		otherInfoView = rootView.findViewById(R.id.view_other_info);
		discountLayout = rootView.findViewById(R.id.ll_discount);
		cabinLayout = rootView.findViewById(R.id.ll_cabin);
		calendarLayout = rootView.findViewById(R.id.ll_calendar);
		startCityLayout = rootView.findViewById(R.id.rl_startCity);
		endCityLayout = rootView.findViewById(R.id.rl_endCity);
		searchButton = (Button) rootView.findViewById(R.id.searchTicketBtn);
		departureCityView = (TextView) rootView.findViewById(R.id.departureCity);
		arriveCityView = (TextView) rootView.findViewById(R.id.arriveCity);
		calendarText = (TextView) rootView.findViewById(R.id.tv_calendar);
		cabinText = (TextView) rootView.findViewById(R.id.tv_cabin);
		startTimeText = (TextView) rootView.findViewById(R.id.tv_start_time);
		airlineText = (TextView) rootView.findViewById(R.id.tv_airline);
		flightTypeText = (TextView) rootView.findViewById(R.id.tv_flight_type);
		discountText = (TextView) rootView.findViewById(R.id.tv_discount);
		flightNumText = (TextView) rootView.findViewById(R.id.tv_flight_num);
		changeView = rootView.findViewById(R.id.change);
	}

	/**
	 * Creates a fresh Dialog each time but reuses the content view, so the view is first detached
	 * from any earlier dialog's parent, because Android allows a view only one parent. The dialog
	 * is screen-wide, sits at the bottom and closes on an outside touch.
	 */
	private void showPopup(View view, View parent) {
		popupDialog = new Dialog(activity, R.style.menu_dialog_style);
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		popupDialog.setContentView(view);
		popupDialog.setOnDismissListener(new PickerDismissListener(this));
		popupDialog.setCanceledOnTouchOutside(true);
		Window window = popupDialog.getWindow();
		window.getAttributes().width = UiUtil.getScreenWidth();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupAnimation);
		popupDialog.show();
	}

	private void showWheelPicker(View view) {
		// The wheel dialog is inflated once and reused; later openings only swap the adapter and
		// the selected row.
		if (wheelDialogView == null) {
			wheelDialogView = activity.getLayoutInflater().inflate(R.layout.flight_plan_select_item_layout, null);
			wheelTitleView = (TextView) wheelDialogView.findViewById(R.id.title);
			wheelDialogView.findViewById(R.id.complete).setOnClickListener(this);

			wheelView = (WheelView) wheelDialogView.findViewById(R.id.wheelview);
			wheelView.setDrawShadows(false);
			wheelView.setWheelForeground(R.drawable.wheel_val);
			wheelView.addClickingListener(new WheelScrollListener(this));
		}
		// Loads the item array for the current filter type. The title and the items must match the
		// index restored in the next switch.
		switch (filterType) {
			case CABIN:
				wheelTitleView.setText("舱位");
				pickerItems = getResources().getStringArray(R.array.cabin);
				break;
			case FLIGHT_TYPE:
				wheelTitleView.setText("机型");
				pickerItems = getResources().getStringArray(R.array.flight_type);
				break;
			case DISCOUNT:
				wheelTitleView.setText("期望折扣");
				pickerItems = getResources().getStringArray(R.array.discount);
				break;
			default:
				break;
		}


		// A new adapter is set on every opening so the same WheelView can show cabins, aircraft
		// types or discounts.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				activity, pickerItems);
		wheelView.setViewAdapter(adapter);
		switch (filterType) {
			case CABIN:
				wheelView.setCurrentItem(cabinIndex);
				break;
			case FLIGHT_TYPE:
				wheelView.setCurrentItem(flightTypeIndex);
				break;
			case DISCOUNT:
				wheelView.setCurrentItem(discountIndex);
				break;
			default:
				break;
		}
		showPopup(wheelDialogView, view);
	}

	/**
	 * 显示时间选择器
	 * @param view
	 */
	private void showTimeRangePicker(View view) {
		// The time-range view is inflated once and reused; TimeRangeListener receives the
		// selector's changes.
		if (startTimeRangeView == null) {
			startTimeRangeView = View.inflate(activity, R.layout.select_start_time_range, null);
			startTimeView = (TextView) startTimeRangeView.findViewById(R.id.start_time);
			endTimeView = (TextView) startTimeRangeView.findViewById(R.id.end_time);
			startTimeRangeView.findViewById(R.id.complete).setOnClickListener(this);

			TimeRangeSelectorView selectorView = (TimeRangeSelectorView) startTimeRangeView.findViewById(R.id.trsv);
			selectorView.setOnValueChanged(new TimeRangeListener(this));
		}

		// Each opening shows the full-day range rather than the stored startTime and endTime, so
		// confirming without moving the selector stores 00:00-24:00.
		startTimeView.setText("00:00");
		endTimeView.setText("24:00");

		showPopup(startTimeRangeView, view);
	}

	/**
	 * 设置舱位
	 */
	private void setCabinFromCode(String cabinCode) {
		// Maps a cabin code to an array index, ignoring case: "Y" gives 1, "F" gives 2, and empty
		// or any other code, including "ALL", gives 0.
		if (TextUtils.isEmpty(cabinCode)) {
			cabinText.setText(cabinNames[0]);
			cabinIndex = 0;
		} else {
			if ("Y".equalsIgnoreCase(cabinCode)) {
				cabinIndex = 1;
				cabinText.setText(cabinNames[cabinIndex]);
			} else if ("F".equalsIgnoreCase(cabinCode)) {
				cabinIndex = 2;
				cabinText.setText(cabinNames[cabinIndex]);
			} else {
				cabinIndex = 0;
				cabinText.setText(cabinNames[cabinIndex]);
			}
		}
	}

	/**
	 * 设置机型
	 * @param equipmentCode
	 */
	private void setFlightTypeFromCode(String equipmentCode) {
		// Maps an equipment code to index code+1 for "0" to "2", the inverse of the
		// flightTypeIndex-1 encoding used by the requests. Empty or unknown codes, "ALL" included,
		// give 0.
		if (TextUtils.isEmpty(equipmentCode)) {
			flightTypeText.setText(flightTypeNames[0]);
			flightTypeIndex = 0;
		} else {
			if ("0".equalsIgnoreCase(equipmentCode)) {
				flightTypeText.setText(flightTypeNames[1]);
				flightTypeIndex = 1;
			} else if ("1".equalsIgnoreCase(equipmentCode)) {
				flightTypeText.setText(flightTypeNames[2]);
				flightTypeIndex = 2;
			} else if ("2".equalsIgnoreCase(equipmentCode)) {
				flightTypeText.setText(flightTypeNames[3]);
				flightTypeIndex = 3;
			} else {
				flightTypeText.setText(flightTypeNames[0]);
				flightTypeIndex = 0;
			}
		}
	}

	/**
	 * 设置期望折扣
	 * @param discount
	 */
	private void setDiscountFromCode(String discount) {
		// Maps discounts "9" down to "4" to indexes 1 to 6, the inverse of the 10-discountIndex
		// encoding. For example, "7" gives 3, and 10-3 is 7 again; empty or unknown values give 0.
		if (TextUtils.isEmpty(discount)) {
			discountText.setText(discountNames[0]);
			discountIndex = 0;
		} else {
			if ("9".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[1]);
				discountIndex = 1;
			} else if ("8".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[2]);
				discountIndex = 2;
			} else if ("7".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[3]);
				discountIndex = 3;
			} else if ("6".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[4]);
				discountIndex = 4;
			} else if ("5".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[5]);
				discountIndex = 5;
			} else if ("4".equalsIgnoreCase(discount)) {
				discountText.setText(discountNames[6]);
				discountIndex = 6;
			} else {
				discountText.setText(discountNames[0]);
				discountIndex = 0;
			}
		}
	}

	/**
	 * 初始化值
	 */
	private void initDefaultValues() {
		// The button label depends on the mode: search, modify an existing plan, or add a new one.
		if (isSearchMode) {
			searchButton.setText(getString(R.string.search_flight_search));
		} else if (hasPlanData) {
			searchButton.setText(getString(R.string.define_modify_flight_project));
		} else {
			searchButton.setText(getString(R.string.define_add_flight_project));
		}

		// Search and plan modes store their last cities under separate preference keys, so
		// choosing a city in one mode does not change the other; a fixed default code is used when
		// nothing is stored.
		if (isSearchMode) {
			departureCity = cityRepository.getCityByCode(PreferenceStore.getStringWithDefault("search_origin_city", "SZX"));
			arriveCity = cityRepository.getCityByCode(PreferenceStore.getStringWithDefault("search_arrive_city", "PEK"));
		} else {
			departureCity = cityRepository.getCityByCode(PreferenceStore.getStringWithDefault("plan_origin_city", "SZX"));
			arriveCity = cityRepository.getCityByCode(PreferenceStore.getStringWithDefault("plan_arrive_city", "PEK"));
		}

		// The default flight date is tomorrow, one day added to the current date.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		calendarText.setText(FormatUtils
				.formatDateSpan(true, FormatUtils.formatDateSafe(cal.getTime(), "yyyy-MM-dd")));// 默认日历处理
		airlineText.setText(getString(R.string.unlimited));
		startTimeText.setText(startTime.concat("-").concat(endTime));
		departureCityView.setText(departureCity.getCityName());
		arriveCityView.setText(arriveCity.getCityName());

		// 机型
		setFlightTypeFromCode("ALL");

		// 舱位
		setCabinFromCode("ALL");

		// 期望折扣
		setDiscountFromCode("ALL");
	}

	/**
	 * 编辑时，加载计划
	 */
	private void loadPlanData() {
		// Assumes the arguments hold a PlanDetailInfoBean under "data", which onCreate guarantees
		// by setting hasPlanData only when that key is present.
		PlanDetailInfoBean subrictionDemand = (PlanDetailInfoBean) getArguments().getSerializable("data");
		searchButton.setText(getString(R.string.define_modify_flight_project));
		airlineCodes = subrictionDemand.getAirlineCode();

		departureCity = cityRepository.getCityByCode(subrictionDemand.getDepartureAirport());
		arriveCity = cityRepository.getCityByCode(subrictionDemand.getArrivalAirport());
		departureCityView.setText(departureCity.getCityName());
		arriveCityView.setText(arriveCity.getCityName());

		String airLineName;
		// A plan code such as "AA,BB" is split on commas, and only airlines found in the list from
		// AppUtils.loadAirlines are kept. Codes with no match drop out of both the label and
		// selectedAirlines.
		if (!"ALL".equals(subrictionDemand.getAirlineCode())) {
			List<String> tmpList = Arrays.asList(subrictionDemand.getAirlineCode().split(","));
			List<AirlineModel> airlines = AppUtils.loadAirlines(activity);
			List<AirlineModel> bindAirline = new ArrayList<AirlineModel>();
			for (AirlineModel airline : airlines) {
				if (tmpList.contains(airline.getAirlineCode())) {
					bindAirline.add(airline);
					selectedAirlines.add(airline);
				}
			}
			airLineName = join(bindAirline);
		} else {
			airLineName = getString(R.string.unlimited);
		}
		airlineText.setText(airLineName);

		//-------------------> 设置机型
		setFlightTypeFromCode(subrictionDemand.getEquipmentCode());

		//-------------------> 设置舱位
		setCabinFromCode(subrictionDemand.getClazz());

		//-------------------> 设置折扣
		setDiscountFromCode(subrictionDemand.getDiscount());

		// Stored times may include seconds. A value longer than five characters loses its last
		// three, so "08:30:00" becomes "08:30", while "08:30" is kept as is.
		calendarText.setText(FormatUtils.formatDateSpan(true, subrictionDemand.getFlightDate()));
		startTime = TextUtils.isEmpty(subrictionDemand.getTakeoffBegin()) ? startTime :
				subrictionDemand.getTakeoffBegin().substring(0, subrictionDemand.getTakeoffBegin().length() > 5 ? subrictionDemand.getTakeoffBegin().length() - 3 : subrictionDemand
						.getTakeoffBegin().length());
		endTime = TextUtils.isEmpty(subrictionDemand.getTakeoffEnd()) ? startTime
				: subrictionDemand.getTakeoffEnd().substring(0, subrictionDemand.getTakeoffEnd().length() > 5 ? subrictionDemand.getTakeoffEnd().length() -
				3 : subrictionDemand.getTakeoffEnd().length());
		startTimeText.setText(startTime.concat("-").concat(endTime));
	}


    /* 初始化视图的过滤条件 */

	private void initUI() {
		// Editing loads the saved plan; otherwise the stored or default values are used.
		if (isModifyingPlan()) {
			loadPlanData();
		} else {
			initDefaultValues();
		}
		// Flight-number mode: shows the saved flight number, hides the aircraft-type, airline and
		// takeoff-time rows, and disables city selection and swapping, so only the date, cabin and
		// discount can change.
		if (isQueryArea) {
			PlanDetailInfoBean subrictionDemand = (PlanDetailInfoBean) this.getArguments().getSerializable(
					"data");
			flightNumText.setText(subrictionDemand.getFlightNo());
			flightNumLayout.setVisibility(View.VISIBLE);
			flightTypeLayout.setVisibility(View.GONE);
			airlineLayout.setVisibility(View.GONE);
			startTimeLayout.setVisibility(View.GONE);
			otherInfoView.setVisibility(View.GONE);
			rootView.findViewById(R.id.city).setEnabled(false);
			rootView.findViewById(R.id.tv_line_icon).setVisibility(View.GONE);
			rootView.findViewById(R.id.iv_triangle_icon).setVisibility(View.GONE);
			flightNumLayout.setEnabled(false);
			startCityLayout.setEnabled(false);
			endCityLayout.setEnabled(false);
			changeView.setEnabled(false);
		} else {
			// Outside flight-number mode, the flight-number row is always hidden.
			flightNumLayout.setVisibility(View.GONE);
		}
	}



	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
			/* 设置监听器 */
		startCityLayout.setOnClickListener(this);
		endCityLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		cabinLayout.setOnClickListener(this);
		airlineLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		flightTypeLayout.setOnClickListener(this);
		discountLayout.setOnClickListener(this);
		searchButton.setOnClickListener(searchClickListener);
		changeView.setOnClickListener(searchClickListener);
	}

	/**
	 * 查询机票
	 */
	final void searchTickets() {
		// Builds the search request from the current fields using the same encodings as the
		// subscription requests. The discount is not part of this request and travels as a
		// separate "discount" extra.
		GetTicketListlRulerReq req = new GetTicketListlRulerReq();
		req.setUserId(CrashApplication.getCurrentUserId());
		req.setpType("0");
		req.setDepartureCity(departureCity.getCityCode());
		req.setArrivalCity(arriveCity.getCityCode());
		req.setFlightDate(FormatUtils.extractDate(calendarText.getText().toString()));
		req.setAirlineCode(TextUtils.isEmpty(airlineCodes) ? "ALL" : airlineCodes);
		req.setClazz(FormatUtils.getCabinLabel(cabinIndex));
		req.setTakeoffBegin(startTime + ":00");
		if ("24:00".equals(endTime)) {
			req.setTakeoffEnd("23:59:59");
		} else {
			req.setTakeoffEnd(endTime + ":00");
		}
		req.setEquipmentCode(flightTypeIndex == 0 ? "ALL" : String.valueOf(flightTypeIndex - 1));
		Intent intent = new Intent(activity, TicketDeatilActivity.class);
		intent.putExtra("search_ticket_data", req);
		intent.putExtra("discount", discountIndex == 0 ? "ALL" : String.valueOf(10 - discountIndex));
		activity.startActivity(intent);
	}

	/**
	 * 添加或修改区域订阅
	 */
	final void addAreaSubscription() {
		// Sends nothing when validation fails; validateInput has already shown a toast by then.
		if (validateInput()) {
			AddFlightSubByAreaRulerReq req = new AddFlightSubByAreaRulerReq();
			req.setUserId(CrashApplication.getCurrentUserId());
			req.setMobile(AppUtils.getPhoneNumber());
			req.setpType("0");
			// The plan id is set only when editing, so the same request either adds a new plan or
			// updates the existing one.
			if (isModifyingPlan()) {
				req.setPlanId(((PlanDetailInfoBean) getArguments().getSerializable("data")).getPlanId());
			}
			req.setAirlineCode(TextUtils.isEmpty(airlineCodes) ? "ALL" : airlineCodes);
			req.setDepartureCity(departureCity.getCityCode());
			req.setArrivalCity(arriveCity.getCityCode());
			req.setFlightDate(FormatUtils.extractDate(calendarText.getText().toString()));
			req.setClazz(FormatUtils.getCabinLabel(cabinIndex));
			req.setDiscount(discountIndex == 0 ? "ALL" : String.valueOf(10 - discountIndex));
			req.setEquipmentCode(flightTypeIndex == 0 ? "ALL" : String.valueOf(flightTypeIndex - 1));
			req.setTakeoffBegin(startTime + ":00");
			if ("24:00".equals(endTime)) {
				req.setTakeoffEnd("23:59:59");
			} else {
				req.setTakeoffEnd(endTime + ":00");
			}
			req.setEquipmentAge("ALL");
			// The progress indicator is shown before the request starts; AddFlightByAreaCallback
			// receives the result.
			UiUtil.showProgressInCurrent();
			MileNoManager.getInstance(activity).addFlightSubByAreaRuler(activity, req, new AddFlightByAreaCallback(this));
		}
	}

	/**
	 * 按航班号订阅
	 */
	final void addFlightNoSubscription() {
		// Needs the "data" argument for the plan id and flight number and runs no validateInput.
		// Only the date, cabin, airline codes and discount come from the form.
		AddFlightSubByFlightNoRulerReq req = new AddFlightSubByFlightNoRulerReq();
		PlanDetailInfoBean subrictionDemand = (PlanDetailInfoBean) getArguments().getSerializable("data");
		req.setPlanId(subrictionDemand.getPlanId());
		req.setUserId(CrashApplication.getCurrentUserId());
		req.setMobile(AppUtils.getPhoneNumber());
		req.setpType("1");
		req.setFlightNo(subrictionDemand.getFlightNo());
		req.setFlightDate(FormatUtils.extractDate(calendarText.getText().toString()));
		req.setClazz(FormatUtils.getCabinLabel(cabinIndex));
		req.setAirlineCode(TextUtils.isEmpty(airlineCodes) ? "ALL" : airlineCodes);
		req.setDiscount(discountIndex == 0 ? "ALL" : String.valueOf(10 - discountIndex));
		UiUtil.showProgressInCurrent();
		MileNoManager.getInstance(activity).addFlightSubByFlightNoRuler(activity, req, new AddFlightByNoCallback(this));
	}

	/**
	 * True only in edit mode. When the fragment has no arguments it is in search mode, which is
	 * never treated as editing even if hasPlanData were set.
	 */
	final boolean isModifyingPlan() {
		return !isSearchMode && hasPlanData;
	}
	final void finishWithResult() {
		// -1 is the value of Activity.RESULT_OK, so the calling screen sees a successful result.
		this.activity.setResult(-1);
		activity.finish();
	}

	/**
	 * 提示用户选择
	 *
	 * @return
	 */
	private boolean validateInput() {
		// Checks run in order: departure city, arrival city, date text, then a past date. Only the
		// first failure shows a toast.
		boolean isValidationSuccess = true;

		if (TextUtils.isEmpty(departureCityView.getText().toString().trim())) {
			// 出发城市为空
			FormatUtils.showToast(activity, getString(R.string.pleaseSelect, "出发城市"));
			isValidationSuccess = false;
		} else if (TextUtils.isEmpty(arriveCityView.getText().toString().trim())) {
			// 到达城市为空
			FormatUtils.showToast(activity, getString(R.string.pleaseSelect, "到达城市"));
			isValidationSuccess = false;
		} else if (TextUtils.isEmpty(calendarText.getText().toString().trim())) {
			// 日期为空
			FormatUtils.showToast(activity, getString(R.string.pleaseSelect, "出发日期"));
			isValidationSuccess = false;
		} else if (!this.validateDate()) {
			isValidationSuccess = false;
		}

		return isValidationSuccess;
	}

	final boolean validateDate() {
		boolean isCheckSuccess = true;
		// A date text that FormatUtils.isPastDate judges to be in the past is rejected with a
		// toast.
		if (FormatUtils.isPastDate(this.calendarText.getText().toString().trim())) {
			FormatUtils.showToast(activity, "日期有误");
			isCheckSuccess = false;
		}
		return isCheckSuccess;
	}

	/**
	 * 选中筛选条件
	 */
	final void confirmSelection() {
		// Writes the popup's current value into the field chosen by filterType. A NONE type
		// changes nothing.
		switch (filterType) {
			case STARTTIMERANGE:
				startTime = startTimeView.getText().toString();
				endTime = endTimeView.getText().toString();
				startTimeText.setText(startTime.concat("-").concat(endTime));
				break;
			case CABIN:
				String cabin = pickerItems[wheelView.getCurrentItem()];
				cabinText.setText(cabin);
				cabinIndex = wheelView.getCurrentItem();
				// Picking any cabin other than index 3 resets the discount to index 0. Choosing
				// index 3 keeps the current discount.
				if (cabinIndex != 3) {
					discountIndex = 0;
				}
				discountText.setText(getResources().getStringArray(R.array.discount)[discountIndex]);
				break;
			case FLIGHT_TYPE:
				String flightType = pickerItems[wheelView.getCurrentItem()];
				flightTypeText.setText(flightType);
				flightTypeIndex = wheelView.getCurrentItem();
				break;
			case DISCOUNT:
				String discountval = pickerItems[wheelView.getCurrentItem()];
				discountText.setText(discountval);
				discountIndex = wheelView.getCurrentItem();
				// A specific discount forces cabin index 3, and "no discount" at index 0 resets
				// the cabin to 0. The cabin label is reread from the array because pickerItems now
				// holds discounts.
				if (discountIndex != 0) {
					cabinIndex = 3;
				} else {
					cabinIndex = 0;
				}
				cabinText.setText(getResources().getStringArray(R.array.cabin)[cabinIndex]);
				break;
			default:
				break;
		}
	}

	/**
	 * The Gson round trip copies every field with a matching JSON name from the response into a
	 * PlanDetailInfoBean. The fields after it are then overwritten with the form's current values
	 * in the request encodings.
	 */
	public PlanDetailInfoBean toPlanDetail(AddFlightSubByAreaRulerResp resp) {
		Gson gson = new Gson();
		String json = gson.toJson(resp);
		PlanDetailInfoBean dest = gson.fromJson(json, PlanDetailInfoBean.class);
		dest.setpType("0");
		dest.setAirlineCode(TextUtils.isEmpty(airlineCodes) ? "ALL" : airlineCodes);
		dest.setEquipmentCode(flightTypeIndex == 0 ? "ALL" : String.valueOf(flightTypeIndex - 1));
		dest.setDiscount(discountIndex == 0 ? "ALL" : String.valueOf(10 - discountIndex));
		dest.setTakeoffBegin(startTime + ":00");
		if ("24:00".equals(endTime)) {
			dest.setTakeoffEnd("23:59:59");
		} else {
			dest.setTakeoffEnd(endTime + ":00");
		}
		return dest;
	}

	public String getFlightDate() {
		// The view is null before onCreateView has run, and the getter then returns an empty
		// string.
		if (this.calendarText == null) {
			return "";
		}

		String dateStr = this.calendarText.getText().toString().trim();
		// FormatUtils.extractDate pulls the date back out of the text that formatDateSpan wrote.
		String resultStr = FormatUtils.extractDate(dateStr);
		return resultStr;
	}

	public void setFlightDate(String date) {
		if (this.calendarText == null) {
			return;
		}

		this.calendarText.setText(FormatUtils.formatDateSpan(true, date));
	}

	public City getDepartureCity() {
		return this.departureCity;
	}

	public void setDepartureCity(String cityCode) {
		// The repository is created here too because these setters can be called before
		// onCreateView. Without the city view the method returns early and departureCity stays
		// unchanged.
		if (this.cityRepository == null)
			this.cityRepository = new CityRepositoryImpl(this.activity);

		if (this.departureCityView == null)
			return;

		City city = this.cityRepository.getCityByCode(cityCode);
		this.departureCity = city;
		this.departureCityView.setText(city.getCityName());
	}

	public City getArriveCity() {
		return this.arriveCity;
	}

	public void setArriveCity(String cityCode) {
		// Same rule as setDepartureCity. The city field is updated only once the view exists.
		if (this.cityRepository == null)
			this.cityRepository = new CityRepositoryImpl(this.activity);

		if (this.arriveCityView == null)
			return;

		City city = this.cityRepository.getCityByCode(cityCode);
		this.arriveCity = city;
		this.arriveCityView.setText(city.getCityName());
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing. Request codes 1 to 4 match the calls in onClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					departureCity = (City) data.getParcelableExtra("city");
					departureCityView.setText(departureCity.getCityName());
					// The chosen city is saved under the key for the current mode, so
					// initDefaultValues restores it next time.
					if (this.isSearchMode) {
						PreferenceStore.putString("search_origin_city", this.departureCity.getCityCode());
					} else {
						PreferenceStore.putString("plan_origin_city", this.departureCity.getCityCode());
					}
					break;
				case 2:
					arriveCity = (City) data.getParcelableExtra("city");
					arriveCityView.setText(arriveCity.getCityName());
					if (this.isSearchMode) {
						PreferenceStore.putString("search_arrive_city", this.arriveCity.getCityCode());
					} else {
						PreferenceStore.putString("plan_arrive_city", this.arriveCity.getCityCode());
					}
					break;
				case 3:
					String calDate = data.getStringExtra("date");
					calendarText.setText(FormatUtils.formatDateSpan(true, calDate));
					break;
				case 4:
					//航空公司结果回调
					selectedAirlines = null;
					// Replaces the whole selection with the picker's list.
					selectedAirlines = (ArrayList<AirlineModel>) data.getSerializableExtra("airlines");
					StringBuilder airlnecodes = new StringBuilder();
					StringBuilder airlineNames = new StringBuilder();

					airlnecodes.setLength(0);
					for (AirlineModel airlineModel : selectedAirlines) {
						String airlineCode = airlineModel.getAirlineCode();
						airlnecodes.append(airlineCode).append(",");
						airlineNames.append(airlineModel.getAirlineName());
					}
					// Drops the trailing comma, so codes AA and BB give "AA,BB". An empty list
					// gives maxIndex 0 and an empty string, which the requests send as "ALL".
					int maxIndex = airlnecodes.length() > 0 ? airlnecodes.length() - 1 : 0;
					airlineCodes = airlnecodes.substring(0, maxIndex);
					String airLineText = join(selectedAirlines);
					// An empty selection shows the "unlimited" label instead of a blank row.
					if (TextUtils.isEmpty(airLineText)) {
						airLineText = getString(R.string.unlimited);
						airlineText.setText(airLineText);
					} else {
						airlineText.setText(airLineText);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_startCity:
				startActivityForResult(new Intent(activity, SelectCityActivity.class), 1);
				break;
			case R.id.rl_endCity:
				startActivityForResult(new Intent(activity, SelectCityActivity.class), 2);
				break;
			case R.id.ll_calendar:
				Intent calendarIntent = new Intent(activity, SelectCalendarActivity.class);
				// Passes the currently shown date to the calendar, so the calendar opens on it.
				String dateStr = calendarText.getText().toString().trim();
				String resultStr = FormatUtils.extractDate(dateStr);
				calendarIntent.putExtra("cal_date", resultStr);
				startActivityForResult(calendarIntent, 3);
				break;
			case R.id.ll_cabin:
				// 舱位
				if (filterType == FilterType.NONE) {
					filterType = FilterType.CABIN;
					showWheelPicker(v);
				} else if (filterType != FilterType.CABIN) {
					filterType = FilterType.CABIN;
					popupDialog.dismiss();
					showWheelPicker(v);
				}
				break;
			case R.id.ll_airline:
				Intent intent = new Intent(activity, SelectAirlineActivity.class);
				// The selection is sent as an ArrayList extra so the picker starts from the
				// current choice.
				intent.putExtra("airlines", (ArrayList<AirlineModel>) selectedAirlines);
				startActivityForResult(intent, 4);
				break;
			case R.id.ll_flight_type:
				//机型
				if (filterType == FilterType.NONE) {
					filterType = FilterType.FLIGHT_TYPE;
					showWheelPicker(v);
				} else if (filterType != FilterType.FLIGHT_TYPE) {
					filterType = FilterType.FLIGHT_TYPE;
					popupDialog.dismiss();
					showWheelPicker(v);
				}
				break;
			case R.id.ll_discount:
				if (filterType == FilterType.NONE) {
					filterType = FilterType.DISCOUNT;
					showWheelPicker(v);
				} else if (filterType != FilterType.DISCOUNT) {
					filterType = FilterType.DISCOUNT;
					popupDialog.dismiss();
					showWheelPicker(v);
				}
				break;
			case R.id.ll_start_time:
				// The time-range popup follows the same open, switch or ignore rule as the wheel
				// filters.
				if (filterType == FilterType.NONE) {
					filterType = FilterType.STARTTIMERANGE;
					showTimeRangePicker(v);
				} else if (filterType != FilterType.STARTTIMERANGE) {
					filterType = FilterType.STARTTIMERANGE;
					popupDialog.dismiss();
					showTimeRangePicker(v);
				}
				break;
			case R.id.complete:
				// Shared by both popups' Complete buttons. The selection is applied before
				// filterType is reset, because confirmSelection needs filterType to know which
				// field to write.
				confirmSelection();
				filterType = FilterType.NONE;
				popupDialog.dismiss();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display arrays are loaded before any view exists because the setFrom...Code helpers
		// index them during initUI.
		this.cabinNames = getResources().getStringArray(R.array.cabin);
		this.flightTypeNames = getResources().getStringArray(R.array.flight_type);
		this.discountNames = getResources().getStringArray(R.array.discount);
		Bundle args = getArguments();

		// No arguments means search mode. With arguments, hasPlanData and isQueryArea are read
		// only when "data" is present, so isQueryArea stays false without it.
		if (args != null) {
			isSearchMode = false;

			if (args.containsKey("data")) {
				this.hasPlanData = args.containsKey("data");
				this.isQueryArea = args.getBoolean("isQueryArea", false);
			} else
				hasPlanData = false;
		} else {
			isSearchMode = true;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused when the fragment's view is recreated, so setup and
		// listener binding happen only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_one_way, container,
					false);
			cityRepository = new CityRepositoryImpl(activity);
			initViews(rootView);
			bindListeners();
			initUI();
		}

		// Detaches the cached view from the container it was last added to, because Android throws
		// if a view that already has a parent is added to another.
		ViewGroup container_parent = (ViewGroup) rootView.getParent();
		if (container_parent != null) {
			container_parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests still pending for this activity so their callbacks do not run after the
		// fragment is destroyed.
		MileNoManager.getInstance(activity).cancelRequest(activity);
	}

	/**
	 * 筛选类型
	 */
	static enum FilterType {
		/**
		 * NONE is the idle state. onClick leaves it only to open a picker, and the Complete button
		 * returns to it.
		 */
		NONE, STARTTIMERANGE, CABIN, FLIGHT_TYPE, DISCOUNT
	}

}
