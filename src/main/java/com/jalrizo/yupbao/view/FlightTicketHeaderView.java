/*
 * Inflates a ticket header layout into this vertical LinearLayout and keeps references to its
 * fields. setContent fills the airline logo, the flight line, date and weekday, departure and
 * arrival times, airports with terminals and the duration from one FlightDetailInfoToSub, using
 * FormatUtils for the conversions. The go or back marker is handled apart from the flight data,
 * through its text, its background or its visibility.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.mileno.data.FlightDetailInfoToSub;

import app.util.FormatUtils;

/**
 * 航班信息头部：航司、航班号、日期、起降时间、机场与航站楼、飞行时长，以及去程/返程标记
 */
public class FlightTicketHeaderView extends LinearLayout {
	private TextView typeWayText;
	private ImageView airlineIcon;
	private TextView flightInfoText;
	private TextView flightDateText;
	private TextView beginTimeText;
	private TextView endTimeText;
	private TextView departureAirportText;
	private TextView arrivalAirportText;
	private TextView durationText;

	public FlightTicketHeaderView(Context context) {
		super(context);
		init(context);
	}

	public FlightTicketHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Attaches the layout to this view, so the lookups below search its children; both
		// constructors come through here.
		LayoutInflater.from(context).inflate(R.layout.view_ticket_info, this, true);
		typeWayText = (TextView) findViewById(R.id.order_form_tv_way);
		airlineIcon = (ImageView) findViewById(R.id.iv_aircraft_icon);
		flightInfoText = (TextView) findViewById(R.id.order_form_tv_flight_info);
		flightDateText = (TextView) findViewById(R.id.order_form_tv_flight_date);
		beginTimeText = (TextView) findViewById(R.id.order_form_tv_begin_time);
		endTimeText = (TextView) findViewById(R.id.order_form_tv_end_time);
		departureAirportText = (TextView) findViewById(R.id.order_form_tv_departure_airport);
		arrivalAirportText = (TextView) findViewById(R.id.order_form_tv_arrival_airport);
		durationText = (TextView) findViewById(R.id.order_form_tv_flight_duration);
	}

	/**
	 * 显示航班信息
	 */
	public void setContent(FlightDetailInfoToSub flight) {
		// A null flight leaves whatever was shown before.
		if (flight == null) {
			return;
		}
		airlineIcon.setImageResource(FormatUtils.getAirlineLogo(flight.getAirlineCode()));
		// Airline name A, flight number 123 and equipment 320 give A, 123, a bar and 320 separated
		// by tabs; with no name the flight number stands alone, and with no equipment the bar part
		// is dropped.
		String flightInfo = (TextUtils.isEmpty(flight.getAirlineName()) ? "" : flight.getAirlineName() + "\t")
				+ flight.getFlightNo();
		if (!TextUtils.isEmpty(flight.getEquipmentStr())) {
			flightInfo += "\t|\t" + flight.getEquipmentStr();
		}
		flightInfoText.setText(flightInfo);
		flightDateText.setText(flight.getFlightDate() + "\t" + FormatUtils.getWeekdayName(flight.getFlightDate()));
		beginTimeText.setText(FormatUtils.truncateTime(flight.getDepartureTime()));
		endTimeText.setText(FormatUtils.truncateTime(flight.getArrivalTime()));
		departureAirportText.setText(airportText(flight.getDepartureAirport(), flight.getDepartureTerminal()));
		arrivalAirportText.setText(airportText(flight.getArrivalAirport(), flight.getArrivalTerminal()));
		durationText.setText(FormatUtils.formatDuration(flight.getFlightTime()));
	}

	/**
	 * Returns empty when there is no airport; otherwise returns the city name from FormatUtils
	 * with the terminal appended directly, without a separator.
	 */
	private String airportText(String airport, String terminal) {
		if (TextUtils.isEmpty(airport)) {
			return "";
		}
		return FormatUtils.getCityName(airport) + (TextUtils.isEmpty(terminal) ? "" : terminal);
	}

	/**
	 * 去程/返程文字，空串时不显示
	 */
	public void setTypeWay(String typeWay) {
		typeWayText.setText(typeWay);
		// Null or empty text hides the marker.
		typeWayText.setVisibility(TextUtils.isEmpty(typeWay) ? GONE : VISIBLE);
	}

	/**
	 * 去程/返程标记图片（R.drawable.go / R.drawable.back）
	 */
	public void setTypeWayBackground(int resId) {
		typeWayText.setBackgroundResource(resId);
		// Setting a background always shows the marker, even when setTypeWay had hidden it.
		typeWayText.setVisibility(VISIBLE);
	}

	public void setTypeWayVisibility(int visibility) {
		typeWayText.setVisibility(visibility);
	}
}
