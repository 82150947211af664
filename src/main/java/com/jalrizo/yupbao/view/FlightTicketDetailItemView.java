/*
 * Binds one flight's ticket data (a FlightDetailInfoToSub) into an inflated row layout: airline,
 * times, airport or city labels, lowest price, discount, remaining-seat bar and the subscription
 * icon. Callers use bindWithClass, bindWithCache or showGroupOnly; bindTicket does the shared work
 * and ends by tagging three child views with the item, so onClick can read it back. A click adds
 * or removes a flight subscription, opens the seat popup, or starts the grab screen. Shared state:
 * cabinClass from bindWithClass feeds subscription requests, yFareAmount from setyFareAmount is a
 * fallback fare, and the popup fields live until the view detaches.
 */
package com.jalrizo.yupbao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.CodeFormatter;
import app.util.FormatUtils;
import app.util.UiUtil;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.ui.AutoTicketGradActivity;
import com.jalrizo.yupbao.ui.more.AccountActivity;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.AddFlightSubByFlightNoRulerReq;
import com.mileno.data.c2s.impl.DeleteFlightSubRulerReq;
import com.mileno.main.MileNoManager;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as its own click listener. The same instance handles the subscription text, the cabin block
 * and the grab button, and tells them apart by view id.
 */
public class FlightTicketDetailItemView extends FrameLayout implements View.OnClickListener {

	private TextView departureTerminalView;
	private TextView arriveTerminalView;
	private TextView arriveTimeView;
	private TextView departureTimeView;
	private TextView flightTypeView;
	private TextView flightView;
	private ImageView airlineIconView;

	private LinearLayout shareInfoLayout;

	private TextView yTicketView;
	private TextView fTicketView;
	private TextView yTicketLabelView;
	private TextView fTicketLabelView;
	private TextView subView;
	private TextView ticketView;
	private TextView nettoDiscountView;
	private TextView nettoPriceView;
	private TextView nettoCountView;
	private TextView cabinLabelView;
	private TextView grabTextView;
	private View contentView;
	private View grabView;
	private View priceInfoView;
	private View cabinView;
	private View ticketContainerView;
	private ImageView stopIconView;

	/**
	 * Maps "airportCode|terminal" to the label text built for it. Only bindWithCache reads or
	 * writes it, and it lives as long as this view.
	 */
	private Map<String, String> airportTerminalCache = new HashMap<String, String>();

	private CityRepository cityRepository;

	/**
	 * Empty until bindWithClass stores a cabin. An empty value becomes "ALL" in the subscription
	 * request and the plan bean.
	 */
	private String cabinClass = "";

	private TextView grabConsultPriceView;
	/**
	 * Fallback economy fare from setyFareAmount. It is used when an item's own yFareAmount is
	 * empty or "0".
	 */
	private String yFareAmount;

	public FlightTicketDetailItemView(Context context) {
		this(context, null);
	}

	public FlightTicketDetailItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors chain here, so initViews has run and the child views are found before any
	 * bind method is called.
	 */
	public FlightTicketDetailItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Deprecated
	private void updateClassLabels(String cabin, FlightDetailInfoToSub item) {
		if (!TextUtils.isEmpty(cabin)) {
			int yVisibility;
			int fVisibility;
			if ("F".equalsIgnoreCase(cabin)) {
				yVisibility = View.GONE;
				fVisibility = View.VISIBLE;
			} else if ("Y".equalsIgnoreCase(cabin)) {
				yVisibility = View.VISIBLE;
				fVisibility = View.GONE;
			} else {
				yVisibility = View.VISIBLE;
				fVisibility = View.VISIBLE;
			}
			yTicketLabelView.setVisibility(yVisibility);
			fTicketLabelView.setVisibility(fVisibility);
			yTicketView.setVisibility(yVisibility);
			fTicketView.setVisibility(fVisibility);
			yTicketLabelView.setText(getContext().getString(R.string.tourist_class) + ":");
			fTicketLabelView.setText(getContext().getString(R.string.first_class_and_business_class) + ":");

			// Reads back the visibility set just above, so only the visible count gets its text.
			if (yTicketView.getVisibility() == View.VISIBLE) {
				yTicketView.setText(FormatUtils.roundNumber(item.getyExceedTicket()));
			}
			if (fTicketView.getVisibility() == View.VISIBLE) {
				int total;
				try {
					int c = !TextUtils.isEmpty(item.getcExceedTicket()) ? Integer.parseInt(item.getcExceedTicket()) : 0;
					int f = !TextUtils.isEmpty(item.getfExceedTicket()) ? Integer.parseInt(item.getfExceedTicket()) : 0;
					total = c + f;
				} catch (NumberFormatException e) {
					Log.e("View", e.getMessage());
					total = 0;
				}
				fTicketView.setText(FormatUtils.roundNumber(String.valueOf(total)));
			}
		}
	}

	@Deprecated
	private String buildClassText(String type, FlightDetailInfoToSub item) {
		int total;
		try {
			int c = !TextUtils.isEmpty(item.getcExceedTicket()) ? Integer.parseInt(item.getcExceedTicket()) : 0;
			int f = !TextUtils.isEmpty(item.getfExceedTicket()) ? Integer.parseInt(item.getfExceedTicket()) : 0;
			total = c + f;
		} catch (NumberFormatException e) {
			Log.e("View", e.getMessage());
			total = 0;
		}
		StringBuilder sb = new StringBuilder();
		String yText = getContext().getString(R.string.tourist_class);
		String fText = getContext().getString(R.string.first_class_and_business_class);
		if (TextUtils.isEmpty(type)) {
			sb.append(yText).append("：").append(FormatUtils.roundNumber(item.getyExceedTicket())).append("\t").append(fText)
					.append("：").append(FormatUtils.roundNumber(String.valueOf(total)));
		} else {
			if ("F".equalsIgnoreCase(type)) {
				sb.append(fText).append("：").append(FormatUtils.roundNumber(item.getfExceedTicket()));
			} else if ("C".equalsIgnoreCase(type)) {
				sb.append(fText).append("：").append(FormatUtils.roundNumber(item.getcExceedTicket()));
			} else if ("Y".equalsIgnoreCase(type)) {
				sb.append(yText).append("：").append(FormatUtils.roundNumber(item.getyExceedTicket()));
			} else if ("C,F".equalsIgnoreCase(type)) {
				sb.append(fText).append("：").append(FormatUtils.roundNumber(String.valueOf(total)));
			} else {
				sb.append(yText).append("：").append(FormatUtils.roundNumber(item.getyExceedTicket())).append("\t")
						.append(fText).append("：").append(FormatUtils.roundNumber(String.valueOf(total)));
			}
		}
		return sb.toString();
	}

	/**
	 * Sizes [start, re) with firstSize and [re, end) with secondSize. With "￥880", start 0 and re
	 * 1, "￥" gets firstSize and "880" gets secondSize. Empty text returns null. re must not exceed
	 * the text length, or setSpan throws.
	 */
	private SpannableString buildSizedText(String text, int firstSize, int secondSize, int start, int re) {

		SpannableString spannableString = null;

		if (!TextUtils.isEmpty(text)) {
			spannableString = new SpannableString(text);
			spannableString.setSpan(new AbsoluteSizeSpan(firstSize, false), start, re,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new AbsoluteSizeSpan(secondSize, false), re, spannableString.length(),
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * The repository is created before inflation. In edit mode the child lookups are skipped and
	 * every view field stays null, so bind methods must not run there.
	 */
	private void initViews() {
		cityRepository = new CityRepositoryImpl(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_detail_flight_info, this, true);
		if (!isInEditMode()) {
			contentView = findViewById(R.id.ticket_detail_view_content);
			flightView = (TextView) findViewById(R.id.ticket_detail_tv_flight);
			flightTypeView = (TextView) findViewById(R.id.ticket_detail_tv_flight_type);
			nettoDiscountView = (TextView) findViewById(R.id.ticket_detail_tv_nettoDiscount);
			nettoPriceView = (TextView) findViewById(R.id.ticket_detail_tv_nettoPrice);

			yTicketView = (TextView) findViewById(R.id.ticket_detail_tv_yticket);
			yTicketLabelView = (TextView) findViewById(R.id.ticket_detail_tv_yticket_label);
			fTicketView = (TextView) findViewById(R.id.ticket_detail_tv_fticket);
			fTicketLabelView = (TextView) findViewById(R.id.ticket_detail_tv_fticket_label);

			departureTerminalView = (TextView) findViewById(R.id.ticket_detail_tv_departure_termianl);
			departureTimeView = (TextView) findViewById(R.id.ticket_detail_tv_departure_time);
			arriveTerminalView = (TextView) findViewById(R.id.ticket_detail_tv_arrive_termianl);
			arriveTimeView = (TextView) findViewById(R.id.ticket_detail_tv_arrive_time);
			airlineIconView = (ImageView) findViewById(R.id.ticket_detail_ic_airline);

			shareInfoLayout = (LinearLayout) findViewById(R.id.ll_share_info);

			stopIconView = (ImageView) findViewById(R.id.ticket_detail_iv_is_stop);
			subView = (TextView) findViewById(R.id.ticket_detail_tv_sub);
			ticketView = (TextView) findViewById(R.id.ticket_detail_tv_ticket);

			nettoCountView = (TextView) findViewById(R.id.ticket_detail_tv_netto_count);
			cabinLabelView = (TextView) findViewById(R.id.ticket_detail_tv_cabin_label);

			grabTextView = (TextView) findViewById(R.id.ticket_detail_tv_grab);
			grabView = findViewById(R.id.ticket_detail_view_grab);
			priceInfoView = findViewById(R.id.ticket_detail_view_price_info);
			cabinView = findViewById(R.id.ticket_detail_view_cabin);
			ticketContainerView = findViewById(R.id.ticket_detail_view_ticket);
			grabConsultPriceView = (TextView) findViewById(R.id.ticket_detail_tv_grab_consultprice);
		}
	}

	/**
	 * popupState is reset on each show. These three fields are shared with the popup helpers that
	 * receive this view in showSeatPopup.
	 */
	int popupState = 0;
	Timer timer;
	PopupWindow popupWindow;

	@SuppressLint("InflateParams")
	private void showSeatPopup(View view, FlightDetailInfoToSub item) {
		int leftPercent = 0;
		try {
			leftPercent = Integer.parseInt(item.getSeatLeftPercent());
		} catch (NumberFormatException e) {
			Log.e("show", e.getMessage());
		}
		timer = new Timer();

		popupWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		popupState = 0;
		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.ticket_detail_popup, null);
		DonutProgress progressView = (DonutProgress) popupView.findViewById(R.id.donut_progress);

		progressView.setMax(100);
		// The ring starts one step above the target unless the target is already 100. For example,
		// 40 starts at 41.
		if (leftPercent == 100) {
			progressView.setProgress(leftPercent);
		} else {
			progressView.setProgress(leftPercent + 1);
		}

		// animates the progress ring towards the remaining seat percentage
		ProgressTimerTask task = new ProgressTimerTask(this, leftPercent, progressView);
		// The task first runs after 15 ms and then every 10 ms on the timer's own thread.
		timer.schedule(task, 15l, 10l);

		popupWindow.setContentView(popupView);

		// Measuring with UNSPECIFIED gives the popup's natural size before it is shown. The
		// placement needs that size.
		popupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		int[] location = new int[2];
		ticketContainerView.getLocationInWindow(location);

		// Puts the popup's right edge at the container's left edge and its bottom 15dp below the
		// container's bottom. Container at (300,500), height 40, popup 200x120, and 15dp = 45px
		// give (100, 465).
		popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] - popupView.getMeasuredWidth(),
				location[1] - popupView.getMeasuredHeight() + ticketContainerView.getMeasuredHeight() + UiUtil.dpToPx(15));
	}

	/**
	 * Shows progress, then sends an add-by-flight-number request with the current user, phone,
	 * pType "1", the item's flight fields, discount "ALL", and cabinClass or "ALL". The callback
	 * receives this view, the item and the clicked view.
	 */
	private void addFlightSub(TextView subView, FlightDetailInfoToSub item) {
		UiUtil.showProgress(getContext());
		AddFlightSubByFlightNoRulerReq req = new AddFlightSubByFlightNoRulerReq();
		req.setUserId(CrashApplication.getCurrentUserId());
		req.setMobile(AppUtils.getPhoneNumber());
		req.setpType("1");
		req.setFlightNo(item.getFlightNo());
		req.setFlightDate(item.getFlightDate());
		req.setAirlineCode(item.getAirlineCode());
		req.setDiscount("ALL");
		req.setDepartureCity(item.getDepartureAirport());
		req.setArrivalCity(item.getArrivalAirport());
		req.setClazz(TextUtils.isEmpty(cabinClass) ? "ALL" : cabinClass);

		AddSubscriptionCallback callback = new AddSubscriptionCallback(this, item, subView);
		MileNoManager.getInstance(getContext()).addFlightSubByFlightNoRuler(getContext(), req, callback);
	}

	/**
	 * Deletes the subscription by the item's planId for the current user. onClick calls it only
	 * when planId is non-empty.
	 */
	private void removeFlightSub(TextView subView, FlightDetailInfoToSub item) {
		UiUtil.showProgressInCurrent();
		DeleteFlightSubRulerReq delReq = new DeleteFlightSubRulerReq();
		delReq.setPlanId(item.getPlanId());
		delReq.setUserId(CrashApplication.getCurrentUserId());
		DeleteSubscriptionCallback callback = new DeleteSubscriptionCallback(this, item, subView);
		MileNoManager.getInstance(getContext()).deleteFlightSubRuler(getContext(), delReq, callback);
	}

	/**
	 * With no current user, opens AccountActivity instead. Otherwise builds a TicketGrabInfo that
	 * holds exactly one FlightInfo from the item's airports, dates, times and flight number.
	 */
	private void openGrab(FlightDetailInfoToSub item) {
		if (CrashApplication.getCurrentUser() == null) {
			Intent intent = new Intent(getContext(), AccountActivity.class);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), AutoTicketGradActivity.class);
			TicketGrabInfo ticketGrabInfo = new TicketGrabInfo();

			TicketGrabInfo.FlightInfo flightInfo = new TicketGrabInfo.FlightInfo();
			flightInfo.setCfcity(item.getDepartureAirport());
			flightInfo.setDdcity(item.getArrivalAirport());
			flightInfo.setCfsj(item.getFlightDate());

			flightInfo.setDdsj(item.getArrivalDate());
			flightInfo.setDdTime(item.getArrivalTime());
			flightInfo.setHbh(item.getFlightNo());
			flightInfo.setCfTime(item.getDepartureTime());

			int ydTicket = Integer.parseInt(item.getyExceedTicket());
			int scTicket = Integer.parseInt(item.getSumExceedTicket());
			String c = "Y";
			if (ydTicket == 0) {
				c = "Y";
			} else if (scTicket == 0) {
				c = "Y";
			} else {
				c = "Y";
			}
			flightInfo.setClazz(c);

			List<TicketGrabInfo.FlightInfo> infos = new ArrayList<TicketGrabInfo.FlightInfo>();
			infos.add(flightInfo);
			ticketGrabInfo.setHbhArr(infos);

			intent.putExtra("grab", ticketGrabInfo);
			intent.putExtra("from", AutoTicketGradActivity.FROM_NEW_GRAB);
			// Uses the item's yFareAmount unless it is empty or "0". In that case uses the field,
			// if the field is non-empty and not "0". An item value of "0" with a field of "1250"
			// sends "1250".
			String yprice = item.getyFareAmount();
			if ((TextUtils.isEmpty(yprice) || "0".equals(yprice)) && !TextUtils.isEmpty(yFareAmount)
					&& !"0".equals(yFareAmount)) {
				yprice = yFareAmount;
			}
			intent.putExtra("yFareAmount", yprice);
			// Started from the activity returned by UiUtil.currentActivity(), not from this view's
			// context.
			UiUtil.currentActivity().startActivity(intent);
		}
	}

	/**
	 * Sets flight info, price, discount and agent badge, then seat-dependent sections, then the
	 * subscription icon. It ends with setListener, so the click tags always point at the latest
	 * item.
	 */
	private void bindTicket(String cabin, FlightDetailInfoToSub item) {
		setFlightInfo(item);
		// "￥" gets the flight-number size and the amount gets the time size.
		SpannableString ticketPrice = buildSizedText("￥" + item.getNdCabinPrice(),
				getResources().getDimensionPixelSize(R.dimen.ticket_detail_tv_flight_size),
				getResources().getDimensionPixelSize(R.dimen.ticket_detail_tv_time_size), 0, 1);
		nettoPriceView.setText(ticketPrice);
		// 设置最低价标签
		int discountImageId = 0;
		if (!TextUtils.isEmpty(item.getNdAgentName())
				&& item.getNdAgentName().contains(getResources().getString(R.string.special_offer))) {
			discountImageId = R.drawable.icon_specialoffer;
		} else if (!TextUtils.isEmpty(item.getNdAgentName())
				&& item.getNdAgentName().contains(getResources().getString(R.string.special))) {
			discountImageId = R.drawable.icon_superprice;
		}
		nettoPriceView.setCompoundDrawablesWithIntrinsicBounds(discountImageId, 0, 0, 0);
		// For economy, shows the formatted discount. For any other class, shows the class name.
		String discount = "Y".equals(item.getNettoDiscountClazz()) ? FormatUtils.formatDiscount(item.getNettoDiscount())
				: FormatUtils.getCabinClassName(item.getNettoDiscountClazz());
		nettoDiscountView.setText(discount);
		CodeFormatter.setTicketLabel(nettoCountView, R.drawable.ic_lessthan_red, R.drawable.ic_equal_red, 3,
				item.getNdExceedTicket());

		shareInfoLayout.setVisibility(View.GONE);

		// stop, all four seat counts and the percent must all be numeric. A single bad value skips
		// the whole block and takes the reset path in the catch.
		try {
			if (Integer.parseInt(item.getStop()) == 0) {
				stopIconView.setImageResource(R.drawable.ic_flight_line);
			} else {
				stopIconView.setImageResource(R.drawable.ic_flight_line_stop);
			}

			float sumCount = Integer.parseInt(item.getSumExceedTicket());
			float yCount = Integer.parseInt(item.getyExceedTicket());
			float leftPercent = Integer.parseInt(item.getSeatLeftPercent());
			float fCount = Integer.parseInt(item.getfExceedTicket());
			float cCount = Integer.parseInt(item.getcExceedTicket());
			// Cabin "F" always shows price info and the cabin block, and hides the grab views,
			// whatever the counts are.
			if ("F".equals(cabin)) {
				cabinLabelView.setText(FormatUtils.getSeatLevel(2, item.getSumExceedTicket()));

				priceInfoView.setVisibility(View.VISIBLE);
				cabinView.setVisibility(View.VISIBLE);

				grabView.setVisibility(View.GONE);
				grabConsultPriceView.setVisibility(View.GONE);
			} else {
				// The cabin block is hidden when there are no seats at all or no economy seats.
				if (sumCount == 0 || yCount == 0) {
					cabinView.setVisibility(View.GONE);
					cabinLabelView.setText("");
				} else {
					cabinView.setVisibility(View.VISIBLE);
					cabinLabelView.setText(FormatUtils.getSeatLevel(2, item.getSumExceedTicket()));
				}

				// Economy sold out with seats left shows the grab button with the lowest class
				// price. No seats at all shows it with a reference fare. Otherwise both grab views
				// are hidden.
				boolean isShowGrab = false;
				if (yCount == 0 && sumCount != 0) {
					isShowGrab = true;
					setTouristIsZeroInfo(item);
				} else if (sumCount == 0) {
					isShowGrab = true;
					setFirstIsZeroInfo(item);
				} else {
					isShowGrab = false;
					grabView.setVisibility(View.GONE);
					grabConsultPriceView.setVisibility(View.GONE);
				}

				// Runs after the helpers, so this line decides priceInfoView's visibility: hidden
				// whenever the grab button is shown.
				priceInfoView.setVisibility(isShowGrab ? View.GONE : View.VISIBLE);

			}
			// Scales a 50dp bar by the percent. At density 3 with 30%, this is 150*30/100 = 45px.
			// Under 10 seats the bar is red. With 3 or fewer seats the width is raised to at least
			// 2px, so the bar stays visible.
			int ticketWidth = (int) ((UiUtil.dpToPx(50) * leftPercent) / 100f);
			if (sumCount < 10) {
				if (sumCount <= 3 && ticketWidth < 2) {
					ticketWidth = 2;
				}
				ticketView.setBackgroundColor(getResources().getColor(R.color.base_text_red_color));
			} else {
				ticketView.setBackgroundColor(getResources().getColor(R.color.base_text_theme_color));
			}
			ticketView.setWidth(ticketWidth);
			ticketView.setVisibility(View.VISIBLE);
		} catch (NumberFormatException e) {
			Log.e("NumberFormat", e.getMessage());
			stopIconView.setImageResource(R.drawable.ic_flight_line);
			cabinLabelView.setText("");

			grabView.setVisibility(View.GONE);
			grabConsultPriceView.setVisibility(View.GONE);

			ticketView.setVisibility(View.GONE);
			priceInfoView.setVisibility(View.VISIBLE);

		}
		// "1" shows the subscribed icon and disables clicks, and "0" shows the add icon and
		// enables them. Any other value keeps the icon and enabled state from the view's previous
		// bind.
		subView.setVisibility(View.VISIBLE);
		if ("1".equals(item.getIsSub())) {
			subView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_is_sub, 0, 0, 0);
			subView.setEnabled(false);
		} else if ("0".equals(item.getIsSub())) {
			subView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_sub, 0, 0, 0);
			subView.setEnabled(true);
		}

		setListener(item);
	}

	/**
	 * Builds the class name plus "￥price". For a 3-character name with "￥680", index is 3. The
	 * small size covers 0–4 including "￥", the normal size covers 4–7, and the colour covers only
	 * the name, 0–3.
	 */
	private void setTouristIsZeroInfo(FlightDetailInfoToSub item) {
		grabView.setVisibility(View.VISIBLE);
		String name = FormatUtils.getCabinClassName(item.getNettoDiscountClazz());
		name += "￥" + item.getNdCabinPrice();
		int index = name.indexOf("￥");
		int smallSizeFont = getResources().getDimensionPixelSize(R.dimen.base_font_size_default_small);

		int normalSizeFont = getResources().getDimensionPixelSize(R.dimen.ticket_detail_tv_time_size);
		SpannableString priceNameView = buildSizedText(name, smallSizeFont, normalSizeFont, 0, index + 1);
		priceNameView.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ticket_flight_text_color)), 0,
				index, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

		grabConsultPriceView.setVisibility(View.VISIBLE);
		grabConsultPriceView.setText(priceNameView);

		priceInfoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Text is the reference label + "￥" + the item's economy fare. If that fare is empty or "0",
	 * the field's fare is used. If both are unusable, "---" is shown. The "￥" ends the small,
	 * coloured part and the amount gets the normal size.
	 */
	private void setFirstIsZeroInfo(FlightDetailInfoToSub item) {
		grabView.setVisibility(View.VISIBLE);
		String name = item.getyFareAmount();
		String f = getResources().getString(R.string.reference_value);
		if (!TextUtils.isEmpty(name) && !"0".equals(name)) {
			name = f + "￥" + name;
		} else {
			name = yFareAmount;
			if (!TextUtils.isEmpty(name) && !"0".equals(name)) {
				name = f + "￥" + name;
			} else {
				name = f + "￥---";
			}
		}
		SpannableString priceNameView = new SpannableString(name);
		int smallSizeFont = getResources().getDimensionPixelSize(R.dimen.base_font_size_default_small);

		int normalSizeFont = getResources().getDimensionPixelSize(R.dimen.ticket_detail_tv_time_size);
		priceNameView.setSpan(new AbsoluteSizeSpan(smallSizeFont, false), 0, name.indexOf("￥") + 1,
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		priceNameView.setSpan(new AbsoluteSizeSpan(normalSizeFont, false), name.indexOf("￥") + 1, name.length(),
				SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		int index = name.indexOf("￥");
		priceNameView.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ticket_flight_text_color)), 0,
				index, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

		grabConsultPriceView.setVisibility(View.VISIBLE);
		grabConsultPriceView.setText(priceNameView);
	}

	/**
	 * The local SpannableString shadows the field, so the field is reached as this.flightView.
	 */
	private void setFlightInfo(FlightDetailInfoToSub item) {
		airlineIconView.setImageResource(FormatUtils.getAirlineLogo(item.getAirlineCode()));
		String airline = item.getAirlineName() + "\t" + item.getFlightNo();

		SpannableString flightView = null;
		// When an operating flight number exists, "(享)" is appended. The span from just after "("
		// to length-1 colours only the character inside the parentheses.
		if (!TextUtils.isEmpty(item.getOpFlightNo())) {
			airline += "(享)";
			flightView = new SpannableString(airline);
			int offset = airline.indexOf("(");
			flightView.setSpan(
					new ForegroundColorSpan(getResources().getColor(R.color.base_text_theme_color)),
					offset + 1,
					flightView.length() - 1,
					SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			flightView = new SpannableString(airline);
		}
		this.flightView.setText(flightView);

		// Shows the equipment string followed by its cabin type name in parentheses.
		String flight = "|\t" + item.getEquipmentStr() + "("
				+ FormatUtils.getCabinTypeName(getContext(), item.getEquipmentCode()) + ")";
		flightTypeView.setText(flight);

		arriveTimeView.setText(FormatUtils.truncateTime(item.getArrivalTime()));
		departureTimeView.setText(FormatUtils.truncateTime(item.getDepartureTime()));
	}

	/**
	 * City names come from the repository by airport code. A terminal is appended only when a city
	 * name was found, and an empty code gives an empty label.
	 */
	private void setCityInfo(FlightDetailInfoToSub item) {
		String fromCity = "";
		if (!TextUtils.isEmpty(item.getDepartureAirport())) {
			fromCity = cityRepository.getCityByCode(item.getDepartureAirport()).getCityName();
		}
		String dterminal = "";

		if (!TextUtils.isEmpty(item.getDepartureTerminal())) {
			dterminal = item.getDepartureTerminal();

		}
		String dfrom = "";
		if (!TextUtils.isEmpty(fromCity)) {
			dfrom = (fromCity + dterminal);
		}

		String toCity = "";
		if (!TextUtils.isEmpty(item.getArrivalAirport())) {
			toCity = cityRepository.getCityByCode(item.getArrivalAirport()).getCityName();
		}
		String aterminal = "";

		if (!TextUtils.isEmpty(item.getArrivalTerminal())) {
			aterminal = item.getArrivalTerminal();

		}
		String ato = "";
		if (!TextUtils.isEmpty(toCity)) {
			ato = (toCity + aterminal);
		}

		arriveTerminalView.setText(ato);
		departureTerminalView.setText(dfrom);
	}

	/**
	 * Same as setCityInfo, but labels use FormatUtils.getAirportSuffix of the code instead of a
	 * repository lookup.
	 */
	private void setMultGroup(FlightDetailInfoToSub item) {

		String fromCity = FormatUtils.getAirportSuffix(item.getDepartureAirport());
		String toCity = FormatUtils.getAirportSuffix(item.getArrivalAirport());
		String dterminal = "";

		if (!TextUtils.isEmpty(item.getDepartureTerminal())) {
			dterminal = item.getDepartureTerminal();

		}
		String dfrom = "";
		if (!TextUtils.isEmpty(fromCity)) {
			dfrom = fromCity + dterminal;
		}

		String aterminal = "";

		if (!TextUtils.isEmpty(item.getArrivalTerminal())) {
			aterminal = item.getArrivalTerminal();

		}
		String ato = "";
		if (!TextUtils.isEmpty(toCity)) {
			ato = toCity + aterminal;
		}

		departureTerminalView.setText(dfrom);
		arriveTerminalView.setText(ato);
	}

	private void setListener(FlightDetailInfoToSub item) {
		subView.setTag(item);
		subView.setOnClickListener(this);
		grabTextView.setTag(item);
		grabTextView.setOnClickListener(this);

		cabinView.setTag(item);
		cabinView.setOnClickListener(this);
	}

	/**
	 * The Gson round trip copies every field whose JSON name matches into a new
	 * PlanDetailInfoBean. Then fixed values are set: "1", "ALL" equipment and discount, a takeoff
	 * window from departure to arrival time, cabinClass or "ALL", and the given return date.
	 */
	public PlanDetailInfoBean toPlanDetailBean(FlightDetailInfoToSub flightDetail, String returnDate) {
		Gson gson = new Gson();
		String json = gson.toJson(flightDetail);
		PlanDetailInfoBean result = gson.fromJson(json, PlanDetailInfoBean.class);
		result.setpType("1");
		result.setEquipmentCode("ALL");
		result.setDiscount("ALL");
		result.setTakeoffBegin(flightDetail.getDepartureTime());
		result.setTakeoffEnd(flightDetail.getArrivalTime());
		result.setClazz(TextUtils.isEmpty(cabinClass) ? "ALL" : cabinClass);
		result.setReturnTime(returnDate);
		return result;
	}

	/**
	 * Does not call bindTicket. It only hides the price, discount and economy count views and
	 * fills the airport labels, so all other views keep their earlier content.
	 */
	public void showGroupOnly(FlightDetailInfoToSub item) {
		nettoPriceView.setVisibility(View.GONE);
		nettoDiscountView.setVisibility(View.GONE);
		yTicketView.setVisibility(View.GONE);
		setMultGroup(item);
	}

	/**
	 * Stores the cabin before binding, so later subscription clicks from this row send it as the
	 * class.
	 */
	public void bindWithClass(String cabin, FlightDetailInfoToSub item) {
		cabinClass = cabin;
		bindTicket(cabin, item);
		setCityInfo(item);
	}

	/**
	 * Leaves cabinClass unchanged, so subscriptions keep whatever class was stored earlier, or
	 * "ALL". After bindTicket it hides the same three views as showGroupOnly.
	 */
	public void bindWithCache(String cabin, FlightDetailInfoToSub item) {
		bindTicket(cabin, item);
		nettoPriceView.setVisibility(View.GONE);
		nettoDiscountView.setVisibility(View.GONE);
		yTicketView.setVisibility(View.GONE);
		// The lookup is keyed by airport code and terminal. Both airports are recomputed if either
		// is missing, and empty strings are never stored, so they are recomputed on every bind.
		String dKey = item.getDepartureAirport() + "|" + item.getDepartureTerminal();
		String aKey = item.getArrivalAirport() + "|" + item.getArrivalTerminal();
		if (airportTerminalCache.get(dKey) == null
				|| airportTerminalCache.get(aKey) == null) {
			// Built from the airport suffix plus the raw terminal, unlike setMultGroup, which
			// appends the terminal only when it is non-empty.
			String dfrom = FormatUtils.getAirportSuffix(item.getDepartureAirport()) + item.getDepartureTerminal();
			String ato = FormatUtils.getAirportSuffix(item.getArrivalAirport()) + item.getArrivalTerminal();
			departureTerminalView.setText(dfrom);
			arriveTerminalView.setText(ato);
			if (!TextUtils.isEmpty(dfrom))
				airportTerminalCache.put(dKey, dfrom);
			if (!TextUtils.isEmpty(ato))
				airportTerminalCache.put(aKey, ato);
		} else {
			departureTerminalView.setText(airportTerminalCache.get(dKey));
			arriveTerminalView.setText(airportTerminalCache.get(aKey));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_detail_tv_sub: {
			FlightDetailInfoToSub item = (FlightDetailInfoToSub) v.getTag();
			if ("0".equals(item.getIsSub())) {
				addFlightSub((TextView) v, item);
			} else if ("1".equals(item.getIsSub())) {
				if (!TextUtils.isEmpty(item.getPlanId())) {
					removeFlightSub((TextView) v, item);
				}
			}
		}

			break;
		case R.id.ticket_detail_view_cabin:
			FlightDetailInfoToSub item = (FlightDetailInfoToSub) v.getTag();
			showSeatPopup(ticketView, item);
			break;
		case R.id.ticket_detail_tv_grab:
			item = (FlightDetailInfoToSub) v.getTag();
			openGrab(item);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Read by openGrab on click and by setFirstIsZeroInfo during bind. Call it before binding so
	 * the bound reference fare can use it.
	 */
	public void setyFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}
}
