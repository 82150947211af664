/*
 * Shows a list of flights for one route and date, with a header summarising ticket counts,
 * discount, price and the matching flight, and lets the user sort the rows, move between days,
 * pick a date and open a flight's detail screen. The host passes an Intent in the fragment
 * arguments under "intent", and the extra "ticket.search.plan.detial" chooses the mode. Plan mode
 * sends a getFlightListBySubInfoRuler request with a FlightListCallback2. Search mode sends a
 * paged getTicketListRuler request with a TicketListCallback. The call order matters: onCreate
 * reads the arguments and builds the row list, and onViewCreated finds the views, binds listeners
 * and fills the header from the chosen mode. Loading starts from onActivityCreated or
 * setUserVisibleHint when the list is empty, and again from the day buttons, a calendar result,
 * the reload button and pull-to-refresh. Several members are package-private so other classes in
 * this package can reach them.
 */
package app.agency;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import analytics.Analytics;
import app.util.AppUtils;
import app.util.CodeFormatter;
import app.util.FlightComparator;
import app.util.FormatUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.bean.City;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.ui.AgencyTicketInfoActivity;
import com.jalrizo.yupbao.ui.AutoTicketGradActivity;
import com.jalrizo.yupbao.ui.SelectCalendarActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import ui.adapter.FlightListAdapter2;
import com.jalrizo.yupbao.ui.more.AccountActivity;
import com.jalrizo.yupbao.view.PlanDetailView;
import com.jalrizo.yupbao.view.observable.ObservableListView;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.AddFlightSubByAreaRulerReq;
import com.mileno.data.c2s.impl.GetFlightListBySubInfoRulerReq;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import com.mileno.data.s2c.impl.AddFlightSubByAreaRulerResp;
import com.mileno.data.s2c.impl.GetFlightListBySubInfoRulerResp;
import com.mileno.data.s2c.impl.GetTicketListRulerResp;
import com.mileno.main.MileNoManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TicketListFragment extends PtrListFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent read from the fragment arguments under "intent", or an empty Intent when there are no
	 * arguments; every mode check, request template and outward-voyage value is read from its
	 * extras.
	 */
	private Intent argumentIntent;
	Context appContext;

	View loadingView;
	private View headerView;
	private View headerDetail;
	private View timeSortLayout;
	private View priceSortLayout;
	private View countSortLayout;
	private TextView countSortText;
	private TextView priceSortText;
	private TextView timeSortText;

	private TextView nettoPriceText;

	private TextView nettoDiscountCountText;
	private TextView nettoDiscountText;

	private TextView sumTicketText;
	private PlanDetailView planDetailView;

	private TextView headerConditionText;
	private TextView headerTimeBucketText;

	private String clazz;
	/**
	 * "-1" means no summary count is known; saveResultToActivity returns the plan only when this
	 * holds another value.
	 */
	private String sumExceedTicket = "-1";
	/**
	 * Set only in plan mode, by initFromPlan; onFlightListLoaded copies the latest counts, cabin
	 * price and discount into it.
	 */
	private PlanDetailInfoBean planInfo;

	/**
	 * Id of the date control tapped last, or -1 after a pull-to-refresh load or a result with
	 * request code 9.
	 */
	int pendingActionId = -1;

	/**
	 * Adapter index of the row tapped last, already reduced by the header count; onActivityResult
	 * uses it when the detail screen returns.
	 */
	private int selectedPosition = -1;
	/**
	 * Airline code joined to flight number from the header summary, for example "AB" and "123"
	 * give "AB123"; openBestFlight compares it with each row's flight number.
	 */
	private String selectedFlightNo = null;

	public static final String PLAN_INFO_KEY = "plan_info";

	private boolean ascending = true;
	/**
	 * Ordering value passed as FlightComparator's second argument; 7 is the starting value and the
	 * one resetSortMode restores, so the first tap on time sorts with 8.
	 */
	private int sortMode = 7;

	private ImageView airlineIcon;
	private View alreadySelectedInfo;
	private TextView ticketInfoText;
	private TextView realFlightText;
	private TextView ticketFlightText;
	private TextView ticketCityText;

	private TextView beforeDayText;
	private TextView nextDayText;

	View detailContent;

	View failInfoView;
	private TextView failInfoText;
	private TextView loadButton;
	private ImageView headerAirlineIcon;
	private TextView headerAirlineCodeText;
	private boolean userVisible;

	public static final int REQUEST_DETAIL = 10;
	FlightListAdapter2 adapter2;
	List<FlightDetailInfoToSub> flightList;
	LinearLayout dateChoiceLayout;
	TextView dateChoiceText;
	View bottomLayout;
	String flightDate;
	/**
	 * Page number kept as a decimal string; set to "1" before each fresh ticket-list load and
	 * stepped back by one when there is no network.
	 */
	String pageIndex = "0";
	String initialPageIndex = "0";
	private CityRepository cityQuery;

	/**
	 * One listener serves all three sort columns, which bindListeners attaches to the time, price
	 * and count layouts.
	 */
	private View.OnClickListener sortClickListener = new SortClickListener(this);

	// sort: 1 = time, 2 = count, 3 = price; tapping the same column again reverses the order
	void sortResults(int sort) {
		// With zero or one row there is nothing to reorder, so the labels and the mode are left as
		// they are.
		if (adapter2.getCount() <= 1) {
			return;
		}

		if (1 == sort) {
			String message = getResources().getString(
					R.string.time_sequence);
			// The pair 7 and 8 alternates on repeated taps; a tap coming from another column
			// always starts with 7. For example, with sortMode 4 after a price sort, a time tap
			// sorts with 7, a second tap sorts with 8, and a third sorts with 7 again.
			if (sortMode != 7) {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						1, 7));
				sortMode = 7;
				message = "由早到晚";
			} else {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						1, 8));
				message = "由晚到早";
				sortMode = 8;
			}
			timeSortText.setText(message);
			priceSortText.setText(getResources().getString(
					R.string.price_sequence));
			countSortText.setText(getResources().getString(
					R.string.count_sequence));
			timeSortText.setActivated(true);
			countSortText.setActivated(false);
			priceSortText.setActivated(false);
			ascending = !ascending;
		} else if (2 == sort) {
			String message;
			// The count column alternates 1 and 2 in the same way, and any mode outside the pair
			// starts again at 1.
			if (sortMode != 1) {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						2, 1));
				sortMode = 1;
				message = "由少到多";
			} else {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						2, 2));
				message = "由多到少";
				sortMode = 2;
			}
			// The other two columns get their default labels back, so only the active column shows
			// a direction message.
			timeSortText.setText(getResources().getString(
					R.string.time_sequence));
			priceSortText.setText(getResources().getString(
					R.string.price_sequence));
			countSortText.setText(message);
			priceSortText.setActivated(false);
			timeSortText.setActivated(false);
			countSortText.setActivated(true);
		} else if (3 == sort) {

			String message;
			// The price column alternates 4 and 5; openBestFlight uses the same (3, 4) comparator
			// on its own copy of the rows.
			if (sortMode != 4) {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						3, 4));
				sortMode = 4;
				message = "由低到高";
			} else {
				Collections.sort(adapter2.getItems(), new FlightComparator(
						3, 5));
				message = "由高到低";
				sortMode = 5;
			}
			timeSortText.setText(getResources().getString(
					R.string.time_sequence));
			countSortText.setText(getResources().getString(
					R.string.count_sequence));
			priceSortText.setText(message);
			priceSortText.setActivated(true);
			countSortText.setActivated(false);
			timeSortText.setActivated(false);
		}

		// The sorts reorder the adapter's own item list in place, so the adapter must be told to
		// redraw.
		adapter2.notifyDataSetChanged();
	}

	/**
	 * The extras on the starting intent choose one of three paths. With "back_tracking_req", that
	 * value is passed on as "is_outward_voyage". With only the outward ticket info, that is passed
	 * on as "is_back_tracking". Otherwise the screen starts for REQUEST_DETAIL, and only this path
	 * comes back to onActivityResult.
	 */
	private void openFlightDetail(FlightDetailInfoToSub flight) {
		Intent intent = new Intent(activity, AgencyTicketInfoActivity.class);

		intent.putExtra("flight_info", flight);
		intent.putExtra("clazz", clazz);

		if (hasBackTrackingReq()) {
			intent.putExtra("is_outward_voyage",
					argumentIntent.getSerializableExtra("back_tracking_req"));
			startActivity(intent);
		} else if (hasOutwardVoyage()) {
			intent.putExtra("is_back_tracking",
					(TicketDetailInfo) argumentIntent
							.getSerializableExtra("outward_voyage_ticket_info"));
			startActivity(intent);
		} else {
			startActivityForResult(intent, REQUEST_DETAIL);
		}
	}

	void onFlightListLoaded(GetFlightListBySubInfoRulerResp t) {
		// A JSON round trip copies every field whose name matches into a GetTicketListRulerResp,
		// so the plan-mode response can use the same header code as the search response.
		Gson gson = new Gson();
		GetTicketListRulerResp resp = gson.fromJson(gson.toJson(t),
				GetTicketListRulerResp.class);

		// planInfo is set only in plan mode, so the copy of counts and prices into the plan is
		// skipped in search mode.
		if (planInfo != null) {
			planInfo.setSumExceedTicket(t.getSumExceedTicket());
			planInfo.setNdExceedTicket(t.getNdExceedTicket());
			planInfo.setNdCabinPrice(t.getNdCabinPrice());
			planInfo.setNettoDiscount(t.getNettoDiscount());
		}

		showTicketSummary(resp);
	}

	/**
	 * Each header field falls back to a dash placeholder when its value is empty, so a partial
	 * response still fills every view.
	 */
	void showTicketSummary(GetTicketListRulerResp resp) {
		if (TextUtils.isEmpty(resp.getSumExceedTicket())) {
			sumTicketText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			sumTicketText.setText("---张");
			// Resetting to "-1" keeps saveResultToActivity from returning a plan after a response
			// with no count.
			sumExceedTicket = "-1";
		} else {
			CodeFormatter
					.setTicketLabel(sumTicketText, R.drawable.ic_lessthan_orange,
							R.drawable.ic_equal_orange, 1, resp
									.getSumExceedTicket());
			sumExceedTicket = resp.getSumExceedTicket();
		}

		if (TextUtils.isEmpty(resp.getNettoDiscount())) {
			nettoDiscountText.setText("---折");
			nettoDiscountCountText.setText("/---张");
			nettoDiscountCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		} else {

			String discountText = null;
			// Class "Y" shows the discount value; any other class shows the class name instead.
			if ("Y".equals(resp.getNettoDiscountClazz())) {
				discountText = FormatUtils.formatDiscount(resp.getNettoDiscount());
			} else {
				discountText = FormatUtils.getCabinClassName(resp
						.getNettoDiscountClazz());
			}
			nettoDiscountText.setText(discountText);
			CodeFormatter.setTicketLabel(nettoDiscountCountText,
					R.drawable.ic_lessthan_purple, R.drawable.ic_equal_purple,
					3, resp.getNdExceedTicket());
		}

		if (TextUtils.isEmpty(resp.getNdCabinPrice())) {
			nettoPriceText.setText("---");
		} else {
			// The currency sign spans index 0 to 1 at 13dp and the digits span the rest at 24dp;
			// for a price of "980" the text "￥980" has the digits in the range 1 to 4.
			SpannableString price = new SpannableString("￥"
					+ resp.getNdCabinPrice());
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
			price.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(24, true);
			price.setSpan(span1, 1, price.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nettoPriceText.setText(price);
		}

		headerAirlineIcon.setImageResource(FormatUtils
				.getAirlineLogo(resp.getAirine()));
		// Times that already contain ":" are joined as they are. Otherwise they are parsed as
		// "HHmm" and rewritten as "HH:mm", so "0730" and "0945" give "07:30—09:45".
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm",
				Locale.getDefault());
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",
				Locale.getDefault());

		String code = "---";
		String timeBucket = null;

		// When the airline or the flight number is empty, the code shows "---" and
		// selectedFlightNo keeps its earlier value.
		if (!TextUtils.isEmpty(resp.getAirine())
				&& !TextUtils.isEmpty(resp.getFlightNo())) {
			code = resp.getAirine() + resp.getFlightNo();
			selectedFlightNo = code;
		}

		// If either parse fails, timeBucket stays null and the header time text is set to null.
		try {
			if (!TextUtils.isEmpty(resp.getDepartureTime())
					&& resp.getDepartureTime().contains(":")) {
				timeBucket = resp.getDepartureTime() + "—"
						+ resp.getArrivalTime();
			} else {
				timeBucket = sdf2.format(sdf
						.parse(resp.getDepartureTime()))
						+ "—" + sdf2.format(sdf.parse(resp.getArrivalTime()));
			}
		} catch (ParseException e) {
			Log.e(tag, e.getMessage());
		} catch (NullPointerException e) {
			Log.e(tag, "null");
		}

		headerAirlineCodeText.setText(code);
		headerTimeBucketText.setText(timeBucket);
	}

	private void resetSortMode() {
		sortMode = 7;
	}

	/**
	 * The earlier-day control stops being clickable on today's date; the check compares strings,
	 * so flightDate must be in "yyyy-MM-dd" form to match.
	 */
	private void updateBeforeDayState(String flightDate) {
		if (flightDate.equals(FormatUtils.formatDate("yyyy-MM-dd",
				new Date()))) {
			beforeDayText.setClickable(false);
		} else {
			beforeDayText.setClickable(true);
		}

	}

	/**
	 * This ends any running refresh and stores the message. With rows present, it shows the list
	 * and date bar, hides the failure view and toasts the message. With no rows, the failure view
	 * takes the visibility the caller passes. The loading view is hidden in every case.
	 */
	void showListOrFailure(String message, int failVisibleIf) {
		resetSortState();
		failInfoText.setText(message);
		if (adapter2.getCount() != 0) {
			detailContent.setVisibility(View.VISIBLE);
			dateChoiceLayout.setVisibility(View.VISIBLE);
			failInfoView.setVisibility(View.GONE);
			UiUtil.showToast(message);
		} else {
			failInfoView.setVisibility(failVisibleIf);
		}

		loadingView.setVisibility(View.GONE);
	}

	/**
	 * The three date controls are disabled while a day change or the calendar is pending; the
	 * no-network paths and onActivityResult enable them again.
	 */
	void setNavigationEnabled(boolean enabled) {
		beforeDayText.setEnabled(enabled);
		nextDayText.setEnabled(enabled);
		dateChoiceText.setEnabled(enabled);
	}

	private void loadTickets(String flightDate, String pageIndex) {
		if (!AppUtils.isNetworkAvailable()) {
			UiUtil.showToast(getString(R.string.no_network));
			setNavigationEnabled(true);
			// With no network the page index steps back by one unless it is already "1", for
			// example "3" becomes "2". Integer.parseInt throws if the field ever holds a
			// non-numeric string.
			if (!"1".equals(this.pageIndex)) {
				this.pageIndex = String.valueOf(Integer
						.parseInt(this.pageIndex) - 1);
			}
		} else {
			// The search request comes from the "search_ticket_data" extra, and the date, the page
			// index and a page size of "200" are set on it before it is sent.
			GetTicketListlRulerReq req = (GetTicketListlRulerReq) argumentIntent
					.getSerializableExtra("search_ticket_data");

			// An empty date means the first load, so the request's own date is shown and stored. A
			// given date replaces the request date and leaves the stored field unchanged here.
			if (TextUtils.isEmpty(flightDate)) {
				dateChoiceText.setText(req.getFlightDate());
				this.flightDate = req.getFlightDate();
			} else {
				req.setFlightDate(flightDate);
			}

			updateBeforeDayState(req.getFlightDate());
			req.setPageIndex(pageIndex);
			req.setPageNumber("200");

			// Only a first-page load resets the screen: the spinner shows unless pull-to-refresh
			// already shows progress, the host's actions are disabled, the failure view is hidden
			// and the sort mode is reset. The cast requires the host activity to be a
			// TicketDeatilActivity.
			if (this.pageIndex.equals("1")) {
				if (refreshLayout.isRefreshing()) {
					loadingView.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.VISIBLE);
					detailContent.setVisibility(View.GONE);
					dateChoiceLayout.setVisibility(View.GONE);
				}

				((TicketDeatilActivity) activity).setActionEnabled(false);
				failInfoView.setVisibility(View.GONE);
				resetSortMode();
			}

			MileNoManager.getInstance(activity).getTicketListRuler(activity,
					req, new TicketListCallback(this));
		}
	}

	@SuppressLint("InflateParams")
	private void initViews4(View view) {

		initViews(view);

		adapter2 = new FlightListAdapter2(activity, flightList);
		dateChoiceLayout = (LinearLayout) view.findViewById(R.id.dateChoice);
		detailContent = view.findViewById(R.id.ticket_detail_content);
		detailContent.setVisibility(View.GONE);
		failInfoText = (TextView) view.findViewById(R.id.detail_tv_fail_info);
		loadButton = (TextView) view.findViewById(R.id.detail_btn_load);
		failInfoView = view.findViewById(R.id.detail_fail_info);
		loadingView = view.findViewById(R.id.loading_view);
		alreadySelectedInfo = view.findViewById(R.id.already_select_go_ticket_info);
		ticketInfoText = (TextView) view.findViewById(R.id.tv_ticket_info);
		realFlightText = (TextView) view.findViewById(R.id.tv_real_flight);
		ticketFlightText = (TextView) view.findViewById(R.id.tv_ticket_info_flight);
		ticketCityText = (TextView) view.findViewById(R.id.tv_ticket_city_info);
		airlineIcon = (ImageView) view.findViewById(R.id.ticket_info_iv_airline_icon);
		bottomLayout = view.findViewById(R.id.ticket_detail_ll_bottom);
		failInfoView.setVisibility(View.GONE);
		beforeDayText = (TextView) view.findViewById(R.id.beforeDay);
		nextDayText = (TextView) view.findViewById(R.id.nextDay);
		beforeDayText.setOnClickListener(this);
		nextDayText.setOnClickListener(this);
		dateChoiceText = (TextView) view.findViewById(R.id.dateChoiceTxt);
		dateChoiceText.setOnClickListener(this);
		headerView = LayoutInflater.from(activity).inflate(R.layout.view_ticket_detail_header, null);
		initHeaderViews();
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter2);
		timeSortText = (TextView) view.findViewById(R.id.ticket_detail_time_sort);
		priceSortText = (TextView) view.findViewById(R.id.ticket_detail_price_sort);
		countSortText = (TextView) view.findViewById(R.id.ticket_detail_count_sort);
		countSortLayout = view.findViewById(R.id.ticket_detail_ll_count_sort);
		timeSortLayout = view.findViewById(R.id.ticket_detail_ll_time_sort);
		priceSortLayout = view.findViewById(R.id.ticket_detail_ll_price_sort);
	}

	@Deprecated
	private void startTicketGrab(FlightDetailInfoToSub flight) {
		if (CrashApplication.getCurrentUser() == null) {
			Intent intent = new Intent(activity, AccountActivity.class);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, AutoTicketGradActivity.class);
			TicketGrabInfo grabInfo = new TicketGrabInfo();
			TicketGrabInfo.FlightInfo flightInfo = new TicketGrabInfo.FlightInfo();
			flightInfo.setCfcity(flight.getDepartureAirport());
			flightInfo.setDdcity(flight.getArrivalAirport());
			flightInfo.setCfsj(flight.getFlightDate());
			flightInfo.setDdsj(flight.getArrivalDate());
			flightInfo.setDdTime(flight.getArrivalTime());
			flightInfo.setHbh(flight.getFlightNo());
			flightInfo.setCfTime(flight.getDepartureTime());
			int yExceedTicket = Integer.parseInt(flight.getyExceedTicket());
			int sumExceed = Integer.parseInt(flight.getSumExceedTicket());
			if (yExceedTicket == 0) {
				flightInfo.setClazz("Y");
			} else if (sumExceed == 0) {
				flightInfo.setClazz("Y");
			}
			List<TicketGrabInfo.FlightInfo> flights = new ArrayList<TicketGrabInfo.FlightInfo>();
			flights.add(flightInfo);
			grabInfo.setHbhArr(flights);
			intent.putExtra("grab", grabInfo);
			intent.putExtra("from", AutoTicketGradActivity.FROM_NEW_GRAB);
			intent.putExtra("yFareAmount", flight.getyFareAmount());
			UiUtil.currentActivity().startActivity(intent);
		}
	}

	/**
	 * Search mode always starts at page "1". The outward-voyage banner is filled only when there
	 * is outward ticket info and no back-tracking request. The plan view is given an empty
	 * discount.
	 */
	private void initFromTicketSearch() {
		pageIndex = "1";
		GetTicketListlRulerReq reqInfo = (GetTicketListlRulerReq) argumentIntent
				.getSerializableExtra("search_ticket_data");
		flightDate = reqInfo.getFlightDate();
		clazz = reqInfo.getClazz();
		if (!hasBackTrackingReq() && hasOutwardVoyage()) {
			fillOutwardVoyage();
		}

		planDetailView.setDetail(reqInfo.getAirlineCode(), reqInfo.getClazz(),
				reqInfo.getEquipmentCode(), FormatUtils
						.formatTimeRange(reqInfo.getTakeoffBegin(),
								reqInfo.getTakeoffEnd()), "");
	}

	/**
	 * The plan bean from the "ticket.search.by.plan.detial" extra supplies the date, the class and
	 * the plan view's values, including its discount.
	 */
	private void initFromPlan() {
		planInfo = (PlanDetailInfoBean) argumentIntent
				.getSerializableExtra("ticket.search.by.plan.detial");
		flightDate = planInfo.getFlightDate();
		clazz = planInfo.getClazz();
		planDetailView.setDetail(
				planInfo.getAirlineCode(),
				planInfo.getClazz(),
				planInfo.getEquipmentCode(),
				FormatUtils.formatTimeRange(planInfo.getTakeoffBegin(),
						planInfo.getTakeoffEnd()), planInfo.getDiscount());
	}

	/**
	 * headerView must already be inflated; initViews4 calls this right after inflating it and
	 * before adding it to the list.
	 */
	private void initHeaderViews() {
		headerDetail = headerView.findViewById(R.id.ticket_header_detail);
		headerTimeBucketText = (TextView) headerView
				.findViewById(R.id.ticket_header_iv_airline_time_bucket);
		headerConditionText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_condition);
		sumTicketText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_sum_ticket);
		nettoDiscountText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_netto_discount);
		nettoDiscountCountText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_netto_discount_count);
		nettoPriceText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_netto_price);
		headerAirlineIcon = (ImageView) headerView
				.findViewById(R.id.ticket_header_iv_airline_icon);
		headerAirlineCodeText = (TextView) headerView
				.findViewById(R.id.ticket_header_tv_airline_code);
		planDetailView = (PlanDetailView) headerView
				.findViewById(R.id.view_ticket_detail_plan_detail);
		planDetailView.setBackgroundColor(getResources().getColor(
				R.color.app_base_bg_color));
	}

	/**
	 * This must run after initViews4, because every view it touches is found there. The list must
	 * be an ObservableListView, or the cast throws.
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		loadButton.setOnClickListener(this);
		headerConditionText.setOnClickListener(this);
		headerDetail.setOnClickListener(this);
		((ObservableListView) listView).setScrollViewCallbacks(new ScrollStateListener(this));
		priceSortLayout.setOnClickListener(sortClickListener);
		timeSortLayout.setOnClickListener(sortClickListener);
		countSortLayout.setOnClickListener(sortClickListener);
	}

	/**
	 * This acts only while pull-to-refresh is running: it completes the refresh and clears the
	 * highlight on all three sort labels.
	 */
	final void resetSortState() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.refreshComplete();
			timeSortText.setActivated(false);
			countSortText.setActivated(false);
			priceSortText.setActivated(false);
		}
	}

	/**
	 * The rows are copied so the adapter's order stays as shown, then the copy is sorted with the
	 * same comparator as the first price tap. A row whose flight number equals selectedFlightNo
	 * opens if one exists; otherwise the first row of the sorted copy opens. With no rows nothing
	 * happens.
	 */
	private void openBestFlight() {
		if (adapter2.getCount() > 0) {

			List<FlightDetailInfoToSub> items = new ArrayList<FlightDetailInfoToSub>();
			for (FlightDetailInfoToSub item : adapter2.getItems()) {
				items.add(item);
			}

			Collections.sort(items, new FlightComparator(3, 4));
			FlightDetailInfoToSub firstFlight = items.get(0);
			if (!TextUtils.isEmpty(selectedFlightNo)) {
				for (FlightDetailInfoToSub info : items) {
					if (selectedFlightNo.equals(info.getFlightNo())) {
						openFlightDetail(info);
						return;
					}
				}
			}
			openFlightDetail(firstFlight);
		}
	}

	private void toggleDetailPlan() {
		Analytics.onEvent(activity, "ticket_detail_plan_detail");
		if (planDetailView.getVisibility() == View.GONE) {
			planDetailView.setVisibility(View.VISIBLE);
		} else {
			planDetailView.setVisibility(View.GONE);
		}
	}

	/**
	 * This is true only when the extra is present and set to true; a null intent also gives false.
	 */
	private boolean isPlanSearch() {
		return argumentIntent != null
				&& argumentIntent.hasExtra("ticket.search.plan.detial")
				&& argumentIntent.getBooleanExtra(
						"ticket.search.plan.detial", false);
	}

	private boolean hasBackTrackingReq() {
		return argumentIntent.hasExtra("back_tracking_req");
	}

	private boolean hasOutwardVoyage() {
		return argumentIntent.hasExtra("outward_voyage_ticket_info");
	}

	/**
	 * This fills the banner for the outward ticket already chosen. When
	 * FormatUtils.isBefore(flightDate, outward date) is false, the search date moves to the day
	 * after the outward flight.
	 */
	private void fillOutwardVoyage() {
		TicketDetailInfo outward = (TicketDetailInfo) argumentIntent
				.getSerializableExtra("outward_voyage_ticket_info");
		if (outward != null) {
			FlightDetailInfoToSub flightInfo = outward
					.getFlightDetailInfoToSub();
			AgentInfoBean agentInfo = outward.getAgencyInfo();
			String time = outward.getFlightDate() + "\b"
					+ FormatUtils.truncateTime(outward.getDepartureTime())
					+ "-" + FormatUtils.truncateTime(outward.getArrivalTime());
			ticketInfoText.setText(time);
			airlineIcon.setImageResource(FormatUtils
					.getAirlineLogo(flightInfo.getAirlineCode()));
			String flightNo = flightInfo.getFlightNo();
			ticketFlightText.setText(flightNo + "\t￥"
					+ agentInfo.getDiscountPrice());
			// getCityByCode must return a city for both airports, or getCityCode is called on its
			// result regardless.
			String departureCity = FormatUtils.getCityName(cityQuery
					.getCityByCode(flightInfo.getDepartureAirport()).getCityCode());
			String ddCity = FormatUtils.getCityName(cityQuery
					.getCityByCode(flightInfo.getArrivalAirport()).getCityCode());
			ticketCityText.setText(departureCity + "\b—\b" + ddCity);
			realFlightText.setVisibility(View.GONE);
			alreadySelectedInfo.setVisibility(View.VISIBLE);
			if (!FormatUtils.isBefore(flightDate,
					flightInfo.getFlightDate())) {
				flightDate = FormatUtils.addDaysToDate(flightInfo.getFlightDate(), "1");
			}
		}
	}

	private void showFlightPastDue() {
		// A confirm hint replaces the detail screen for a flight that has left, and
		// ClearSelectionListener handles the answer.
		UiUtil.showConfirmHint(
				activity,
				activity.getResources().getString(
						R.string.flight_past_due),
				new ClearSelectionListener(this));
	}

	/**
	 * The response fields are copied by a Gson round trip, then fixed values are set: type "0",
	 * the searched discount ("ALL" when none), "ALL" for equipment age, and "ALL" for airline when
	 * none is given.
	 */
	public PlanDetailInfoBean buildPlanDetail(GetTicketListlRulerReq req,
			AddFlightSubByAreaRulerResp resp) {
		Gson gson = new Gson();
		PlanDetailInfoBean info = gson.fromJson(gson.toJson(resp),
				PlanDetailInfoBean.class);
		info.setpType("0");
		info.setAirlineCode(TextUtils.isEmpty(req.getAirlineCode())?"ALL":req.getAirlineCode());
		info.setDiscount(argumentIntent.hasExtra("discount") ? argumentIntent.getStringExtra("discount") : "ALL");
		info.setEquipmentAge("ALL");
		// The flight date comes from the request, while addFlightSub sends the fragment's current
		// flightDate.
		info.setFlightDate(req.getFlightDate());
		info.setClazz(req.getClazz());
		info.setEquipmentCode(req.getEquipmentCode());
		info.setTakeoffBegin(req.getTakeoffBegin());
		info.setTakeoffEnd(req.getTakeoffEnd());
		return info;
	}

	/**
	 * The plan goes back to the host only in plan mode, only after a summary with a count, and
	 * only while the shown date equals the plan's date. In any other case the activity result is
	 * left as it was.
	 */
	public void saveResultToActivity() {
		if (isPlanSearch()
				&& !"-1".equals(sumExceedTicket)
				&& planInfo.getFlightDate().equals(
						dateChoiceText.getText().toString().trim())) {
			Intent result = new Intent();
			result.putExtra(PLAN_INFO_KEY, planInfo);
			activity.setResult(Activity.RESULT_OK, result);
		}
	}

	/**
	 * The subscription takes its route, class, times and equipment from the search request and its
	 * date from the date shown now. A progress indicator shows before the asynchronous call, and
	 * AreaSubscribeCallback gets the original request.
	 */
	public void addFlightSub(GetTicketListlRulerReq req) {
		AddFlightSubByAreaRulerReq newReq = new AddFlightSubByAreaRulerReq();
		newReq.setUserId(CrashApplication.getCurrentUserId());
		newReq.setMobile(AppUtils.getPhoneNumber());
		newReq.setpType("0");
		newReq.setAirlineCode(TextUtils.isEmpty(req.getAirlineCode())?"ALL":req.getAirlineCode());
		newReq.setDepartureCity(req.getDepartureCity());
		newReq.setArrivalCity(req.getArrivalCity());
		newReq.setFlightDate(flightDate);
		newReq.setClazz(req.getClazz());
		newReq.setDiscount(argumentIntent.hasExtra("discount") ? argumentIntent.getStringExtra("discount") : "ALL");
		newReq.setTakeoffBegin(req.getTakeoffBegin());
		newReq.setTakeoffEnd(req.getTakeoffEnd());
		newReq.setEquipmentAge("ALL");
		newReq.setEquipmentCode(req.getEquipmentCode());
		UiUtil.showProgressInCurrent();
		MileNoManager.getInstance(activity).addFlightSubByAreaRuler(activity,
				newReq, new AreaSubscribeCallback(this, req));
	}

	/**
	 * The base loadData runs first. Plan mode reloads the stored date; search mode restarts from
	 * page "1".
	 */
	@Override
	protected void loadData() {
		super.loadData();
		if (isPlanSearch()) {
			loadPlanFlights(this.flightDate);
		} else {
			pageIndex = "1";
			loadTickets(flightDate, pageIndex);
		}

	}

	/**
	 * The plan is read again from the extras on every call, and the page index is always "0". A
	 * given date is sent as it is; an empty one sends the plan's own date and shows it in the date
	 * text.
	 */
	private void loadPlanFlights(String flightDate) {
		if (!AppUtils.isNetworkAvailable()) {
			UiUtil.showToast(getString(R.string.no_network));
			setNavigationEnabled(true);
		} else {
			resetSortMode();
			if (refreshLayout.isRefreshing()) {
				loadingView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				detailContent.setVisibility(View.GONE);
				dateChoiceLayout.setVisibility(View.GONE);
			}

			((TicketDeatilActivity) activity).setActionEnabled(false);
			failInfoView.setVisibility(View.GONE);
			PlanDetailInfoBean plan = (PlanDetailInfoBean) argumentIntent
					.getSerializableExtra("ticket.search.by.plan.detial");
			GetFlightListBySubInfoRulerReq reqInfo = new GetFlightListBySubInfoRulerReq();
			reqInfo.setUserId(CrashApplication.getCurrentUserId());
			reqInfo.setPlanId(plan.getPlanId());
			reqInfo.setpType(plan.getpType());
			reqInfo.setClazz(plan.getClazz());
			reqInfo.setDepartureCity(plan.getDepartureAirport());
			reqInfo.setArrivalCity(plan.getArrivalAirport());
			if (!TextUtils.isEmpty(flightDate)) {
				reqInfo.setFlightDate(flightDate);
			} else {
				dateChoiceText.setText(plan.getFlightDate());
				reqInfo.setFlightDate(plan.getFlightDate());
			}

			reqInfo.setAirlineCode(plan.getAirlineCode());
			reqInfo.setEquipmentCode(plan.getEquipmentCode());
			reqInfo.setEquipmentAge(plan.getEquipmentAge());
			reqInfo.setDiscount(plan.getDiscount());
			reqInfo.setTakeoffBegin(plan.getTakeoffBegin());
			reqInfo.setTakeoffEnd(plan.getTakeoffEnd());
			reqInfo.setFlightNo(plan.getFlightNo());
			reqInfo.setPageIndex("0");

			MileNoManager.getInstance(activity).getFlightListBySubInfoRuler(
					activity, reqInfo, new FlightListCallback2(this));
		}
	}

	/**
	 * On API levels above 14 this loads only when the fragment is marked visible to the user and
	 * has no rows. Older levels rely on the flag stored in setUserVisibleHint.
	 */
	@Override
	@TargetApi(15)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (android.os.Build.VERSION.SDK_INT > 14) {
			if (getUserVisibleHint() && adapter2.getCount() == 0) {
				loadData();
			}
		} else {
			if (userVisible) {
				loadData();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The date controls are enabled again for every result, including a cancelled calendar,
		// because onClick disabled them before starting it.
		setNavigationEnabled(true);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Code 1 is the calendar started from onClick; its "date" extra becomes the new
				// search date before reloading.
				flightDate = data.getStringExtra("date");
				loadData();
				break;
			case 9:
				pendingActionId = -1;
				loadData();
				break;
			case REQUEST_DETAIL:
				FlightDetailInfoToSub fsub = adapter2
						.getItem(selectedPosition);
				// An "is_sub" of -1 means the extra is absent, and the row keeps its subscription
				// state.
				int isSub = data.getIntExtra("is_sub", -1);
				if (isSub != -1) {
					fsub.setIsSub(String.valueOf(isSub));
				}

				adapter2.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		// The day buttons send the date shifted by -1 or +1 through addDaysToDate; flightDate
		// itself is not changed here. Each of these taps records its id and disables navigation
		// until the load or the calendar returns.
		switch (v.getId()) {
		case R.id.beforeDay:
			pendingActionId = v.getId();
			if (isPlanSearch()) {
				loadPlanFlights(FormatUtils.addDaysToDate(flightDate,
						"-1"));
			} else {
				pageIndex = "1";
				loadTickets(
						FormatUtils.addDaysToDate(flightDate,
								"-1"), this.pageIndex);
			}

			setNavigationEnabled(false);
			break;
		case R.id.dateChoiceTxt:
			pendingActionId = v.getId();
			Intent intent = new Intent(activity, SelectCalendarActivity.class);
			intent.putExtra("cal_date", dateChoiceText.getText().toString()
					.trim());
			startActivityForResult(intent, 1);
			setNavigationEnabled(false);
			break;
		case R.id.nextDay:
			pendingActionId = v.getId();
			if (isPlanSearch()) {
				loadPlanFlights(FormatUtils.addDaysToDate(flightDate, "1"));
			} else {
				pageIndex = "1";
				loadTickets(
						FormatUtils.addDaysToDate(flightDate, "1"),
						pageIndex);
			}

			setNavigationEnabled(false);
			break;
		case R.id.detail_btn_load:
			loadData();
			break;
		case R.id.ticket_header_tv_condition:
			toggleDetailPlan();
			break;
		case R.id.ticket_header_detail:
			openBestFlight();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras class loader must be set so that City objects inside the argument intent can
		// be unparceled.
		super.onCreate(savedInstanceState);
		appContext = activity.getApplicationContext();
		cityQuery = new CityRepositoryImpl(activity);
		flightList = new ArrayList<FlightDetailInfoToSub>();
		if (getArguments() != null) {
			argumentIntent = getArguments().getParcelable("intent");
			argumentIntent.setExtrasClassLoader(City.class.getClassLoader());
		} else {
			argumentIntent = new Intent();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ticket_list, container,
				false);
		return view;
	}

	@Override
	public void onDestroy() {
		// Requests still pending for this activity are cancelled so their callbacks do not reach a
		// destroyed fragment.
		super.onDestroy();
		MileNoManager.getInstance(activity).cancelRequest(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row counts in the list position, so with one header a tap at position 3
		// selects adapter index 2.
		selectedPosition = (position - listView.getHeaderViewsCount());
		FlightDetailInfoToSub flight = adapter2.getItem(selectedPosition);
		// A flight that FormatUtils.isUpcoming rejects gets the past-due hint instead of the
		// detail screen.
		boolean notDeparted = FormatUtils.isUpcoming(
				flight.getFlightDate(), flight.getDepartureTime());
		if (!notDeparted) {
			showFlightPastDue();
		} else {
			openFlightDetail(adapter2.getItem(selectedPosition));
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// While the loading view shows, a load is already running, so a RefreshTask is posted to
		// the main thread's queue instead of starting another request.
		if (loadingView.getVisibility() == View.VISIBLE) {
			new Handler().post(new RefreshTask(this));
		} else {
			pendingActionId = -1;
			loadData();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews4(view);
		bindListeners();
		if (isPlanSearch()) {
			initFromPlan();
		} else {
			initFromTicketSearch();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.userVisible = isVisibleToUser;
		if (isVisibleToUser && isVisible() && adapter2.getCount() == 0) {
			loadData();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

}
