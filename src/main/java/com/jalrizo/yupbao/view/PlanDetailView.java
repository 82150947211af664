/*
 * Shows one plan's airline, cabin, aircraft type, take-off time and discount as labelled text
 * lines inflated from a layout. setDetail builds each line from a string resource or a fixed
 * prefix, a full-width colon and a value. The airline, cabin, type and discount values first pass
 * through their format methods, which map codes onto entries of string-array resources and fall
 * back to entry 0 for empty or unknown codes. The discount line is set to GONE during
 * construction, and setDetail fills it without changing that. setLineWidth resizes the divider
 * view.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

public class PlanDetailView extends LinearLayout {
	private TextView airlineText, cabinText, flightTimeText, flightTypeText,
			discountText;
	/**
	 * Field initializers run after the LinearLayout constructor and before initViews, so the
	 * arrays are read at construction. flight_type needs at least 4 entries, cabin at least 3 and
	 * discount at least 7 for the format methods' indexes.
	 */
	private String[] flightTypes = getResources().getStringArray(
			R.array.flight_type);
	private String[] cabins = getResources().getStringArray(R.array.cabin);
	private String[] discounts = getResources().getStringArray(R.array.discount);
	private View lineView;

	public PlanDetailView(Context context) {
		this(context, null);
	}

	public PlanDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlanDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// In the layout editor preview nothing is inflated, and every child reference stays null.
		if (isInEditMode())
			return;
		// With attachToRoot true, inflate returns this view itself, so the following lookups
		// search the children just added to it.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_plan_detail, this, true);
		airlineText = (TextView) view.findViewById(R.id.airline);
		cabinText = (TextView) view.findViewById(R.id.cabin);
		flightTimeText = (TextView) view.findViewById(R.id.flight_time);
		flightTypeText = (TextView) view.findViewById(R.id.flight_type);
		discountText = (TextView) view.findViewById(R.id.discount);
		lineView = view.findViewById(R.id.view_plan_detail_line);
		discountText.setVisibility(View.GONE);
	}

	/**
	 * Only the exact, case-sensitive code "ALL" becomes the "unlimited" string. Every other value,
	 * including null or "all", is returned unchanged.
	 */
	public String formatAirline(String airline) {
		if ("ALL".equals(airline)) {
			return getResources().getString(R.string.unlimited);
		} else {
			return airline;
		}
	}

	public void setDetail(String airline, String cabin, String flightType,
                          String flightTime, String discount) {
		// flightTime is the only value shown exactly as passed, with no formatting step.
		airlineText.setText(getResources().getString(
				R.string.search_flight_airline)
				+ "："
				+ formatAirline(airline));
		cabinText.setText("舱位：" + formatCabin(cabin));
		flightTimeText.setText(getResources().getString(
				R.string.search_flight_take_off_time)
				+ "："
				+ flightTime);
		flightTypeText.setText("机型：" + formatFlightType(flightType));
		discountText.setText(getResources().getString(
				R.string.search_expect_discount)
				+ "："
				+ formatDiscount(discount));
	}

	/**
	 * Matching is case-insensitive: "F" gives cabins[2] and "Y" or "y" gives cabins[1]. Null,
	 * empty or any other code gives cabins[0].
	 */
	public String formatCabin(String cabin) {
		String formatCabin = "";
		if (TextUtils.isEmpty(cabin)) {
			formatCabin = cabins[0];
		} else if (cabin.equalsIgnoreCase("F")) {
			formatCabin = cabins[2];
		} else if (cabin.equalsIgnoreCase("Y")) {
			formatCabin = cabins[1];
		} else {
			formatCabin = cabins[0];
		}
		return formatCabin;
	}

	/**
	 * The codes "0", "1" and "2" map to entries 1, 2 and 3. Null, empty or any other code gives
	 * entry 0.
	 */
	public String formatFlightType(String flightType) {
		String formatFlightType = "";
		if (TextUtils.isEmpty(flightType)) {
			formatFlightType = flightTypes[0];
		} else if (flightType.equalsIgnoreCase("0")) {
			formatFlightType = flightTypes[1];
		} else if (flightType.equalsIgnoreCase("1")) {
			formatFlightType = flightTypes[2];
		} else if (flightType.equalsIgnoreCase("2")) {
			formatFlightType = flightTypes[3];
		} else {
			formatFlightType = flightTypes[0];
		}
		return formatFlightType;
	}

	/**
	 * The codes "9" down to "4" map to entries 1 to 6, so "7" gives discounts[3]. Null, empty or
	 * any other value gives entry 0.
	 */
	public String formatDiscount(String discount) {
		String formatDiscount = "";
		if (TextUtils.isEmpty(discount)) {
			formatDiscount = discounts[0];
		} else if (discount.equalsIgnoreCase("9")) {
			formatDiscount = discounts[1];
		} else if (discount.equalsIgnoreCase("8")) {
			formatDiscount = discounts[2];
		} else if (discount.equalsIgnoreCase("7")) {
			formatDiscount = discounts[3];
		} else if (discount.equalsIgnoreCase("6")) {
			formatDiscount = discounts[4];
		} else if (discount.equalsIgnoreCase("5")) {
			formatDiscount = discounts[5];
		} else if (discount.equalsIgnoreCase("4")) {
			formatDiscount = discounts[6];
		} else {
			formatDiscount = discounts[0];
		}
		return formatDiscount;
	}

	/**
	 * Only the width of the divider's current params is changed. The cast requires those params to
	 * be LinearLayout.LayoutParams, which holds when the divider's parent in the layout is a
	 * LinearLayout.
	 */
	public void setLineWidth(int width) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView
				.getLayoutParams();
		params.width = width;
		lineView.setLayoutParams(params);
	}

}
