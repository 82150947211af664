/*
 * Shows one flight ticket that is awaiting payment or already paid, and forwards the pay tap to
 * the hosting PaymentActivity. onCreate keeps the host and a city repository. onViewCreated first
 * looks up every view, then fills them from the fragment arguments: ticket info, passengers as
 * JSON, the leg ("go" or "back"), the price sum, the order number and the postage. The fee
 * breakdown multiplies the per-person ticket, airport and fuel costs by the passenger count, adds
 * 20 per insured passenger plus the postage, and stays hidden until the header, info row or arrow
 * is tapped.
 */
package app.agency;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import app.util.AppUtils;
import app.util.FormatUtils;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.ui.PaymentActivity;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import java.util.List;

/**
 * 支付机票segment Fragment
 * 
 */
public class PayForTicketFragment extends BaseTitleFragment implements View.OnClickListener {

	/**
	 * Read from the arguments; while it is null, bindArguments leaves every view as the layout
	 * defines it.
	 */
	private TicketDetailInfo ticketInfo;
	private List<Passenger> passengers;
	/**
	 * The host cast in onCreate, so this fragment must be attached to a PaymentActivity.
	 */
	private PaymentActivity paymentActivity;
	private CityRepository cityRepository;

	private TextView wayText, priceText, cityInfoText, timeText, flightNoText, // 头部
			priceNumText, priceCountText, depNumText, depCountText, fuelNumText, fuelCountText, insNumText, insCountText,
			postNumText, postCountText, totalText; // 明细列表

	private ImageView airIcon, totalArrowView;

	private LinearLayout passengerContainer;

	private View detailView;

	private Button payButton;
	private String orderNo = null; // 订单号
	/**
	 * Null, empty or "0" all mean no postage in showPriceDetails; any other value must parse as a
	 * number.
	 */
	private String postForm = null; // 邮寄费

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paymentActivity = (PaymentActivity) getActivity();
		cityRepository = new CityRepositoryImpl(paymentActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_for_ticket, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before the arguments are applied, because bindArguments writes into
		// them.
		bindViews(view);
		bindArguments();
	}

	private void bindArguments() {
		Bundle args = getArguments();
		if (args != null) {
			this.ticketInfo = (TicketDetailInfo) args.getSerializable("ticket_info");
			String jsonPassengers = args.getString("passengers");
			// PassengerListType makes Gson build Passenger objects; if the JSON is missing the
			// result is null, which later steps treat as having no passengers.
			passengers = new Gson().fromJson(jsonPassengers, new PassengerListType().getType());
			String flightWay = args.getString("flight_way");
			boolean isClicked = args.getBoolean("isClicked");
			// A missing flag means unpaid; a missing isClicked likewise defaults to false, which
			// leaves the button disabled.
			boolean isFinished = args.getBoolean("is_finish", false);
			orderNo = args.getString("order_no");
			postForm = args.getString("post_form");
			String sum = args.getString("sum");
			if (ticketInfo != null) {
				// With no leg given, the leg label is hidden and the button gets the plain pay
				// text, even for a paid ticket.
				if (TextUtils.isEmpty(flightWay)) {
					wayText.setVisibility(View.GONE);
					wayText.setText("");
					payButton.setText(getResources().getString(R.string.go_pay));
				} else {
					String wayName = null;// 往返去、返
					wayText.setVisibility(View.VISIBLE);

					// A leg value other than "go" or "back" leaves wayName null and keeps the
					// button's existing text.
					if (flightWay.equals("go")) {
						wayName = getResources().getString(R.string.go_depart);
						if (!isFinished) {
							payButton.setText("支付去程");
						} else {
							payButton.setText("已支付");
							payButton.setBackgroundResource(R.drawable.already_pay);
						}
					} else if (flightWay.equals("back")) {
						wayName = getResources().getString(R.string.back_depart);
						if (!isFinished) {
							payButton.setText("支付返程");
						} else {
							payButton.setText("已支付");
							payButton.setBackgroundResource(R.drawable.already_pay);
						}
					}
					wayText.setText(wayName);
				}
				// Whether the button is enabled depends only on isClicked, independent of the paid
				// state.
				payButton.setEnabled(isClicked);
				// A paid ticket shows its order number where the price sum would otherwise appear.
				if (isFinished) {
					priceText.setText("订单号：" + orderNo);
				} else {
					priceText.setText("￥" + sum);
				}
				FlightDetailInfoToSub flightDetail = ticketInfo.getFlightDetailInfoToSub();
				// Without flight details, neither the passenger rows nor the fee breakdown are
				// filled in.
				if (flightDetail != null) {
					timeText.setText(flightDetail.getFlightDate() + "\t"
							+ FormatUtils.truncateTime(flightDetail.getDepartureTime()));
					flightNoText.setText(flightDetail.getFlightNo());
					// Both airport codes must resolve in the city repository, since getCityName is
					// called directly on each lookup result.
					cityInfoText.setText(cityRepository.getCityByCode(flightDetail.getDepartureAirport()).getCityName()
							+ "—" + cityRepository.getCityByCode(flightDetail.getArrivalAirport()).getCityName());
					airIcon.setImageResource(FormatUtils.getAirlineLogo(flightDetail.getAirlineCode()));
					addPassengerViews();
					showPriceDetails(ticketInfo);
				}
			}
		}

	}

	private void bindViews(View view) {
		wayText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_way);
		priceText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_price);
		payButton = (Button) view.findViewById(R.id.pay_for_ticket_btn_pay);
		cityInfoText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_city_info);
		timeText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_time);
		airIcon = (ImageView) view.findViewById(R.id.pay_for_ticket_iv_air_icon);
		flightNoText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_flight_no);
		priceNumText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_price_num);
		priceCountText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_price_count);
		depNumText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_dep_num);
		depCountText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_dep_count);
		fuelNumText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_fuel_num);
		fuelCountText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_fuel_count);
		insNumText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_ins_num);
		insCountText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_ins_count);
		postNumText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_post_num);
		postCountText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_post_count);
		totalText = (TextView) view.findViewById(R.id.pay_for_ticket_tv_total);
		totalArrowView = (ImageView) view.findViewById(R.id.order_total_view_back_line);

		passengerContainer = (LinearLayout) view.findViewById(R.id.pay_for_ticket_view_passengers);
		detailView = (View) view.findViewById(R.id.pay_for_ticket_view);
		detailView.setVisibility(View.GONE);
		totalArrowView.setOnClickListener(this);
		view.findViewById(R.id.pay_for_ticket_info).setOnClickListener(this);
		view.findViewById(R.id.pay_for_ticket_title).setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	// 查看费用明细
	private void showPriceDetails(TicketDetailInfo ticketInfo) {
		// Parses the per-person costs from strings; the first malformed value is logged and stops
		// parsing, so the later ones stay 0. For example, a bad fuel cost leaves fuel, airport tax
		// and ticket price all at 0.
		AgentInfoBean agentInfo = ticketInfo.getAgencyInfo();
		double ticketPrice = 0;
		double ticketCount = 0;
		double fuelCost = 0;
		double fuelCount = 0;
		double airportCost = 0;
		double airportCount = 0;
		double postcharge =0;
		int insuranceCount = 0;
		try {
			fuelCost = Double.parseDouble(ticketInfo.getFuelCost());
			airportCost = Double.parseDouble(ticketInfo.getDepartureTax());
			// The ticket price is the agency's discounted price; without agency info it stays 0.
			if (agentInfo != null) {
				ticketPrice = Double.parseDouble(agentInfo.getDiscountPrice());
			}
		} catch (NumberFormatException e) {
			Log.e(tag, e.getMessage());
		}

		// All breakdown rows, including postage and the total, are filled only when the passenger
		// list exists.
		if (passengers != null) {
				priceNumText.setText("成人票" + "\t\t\t\t\t" + "x" + "\t" + passengers.size());
				depNumText.setText("机场建设费" + "\t\t" + "x" + "\t" + passengers.size());
				fuelNumText.setText("燃油费" + "\t\t\t\t\t" + "x" + "\t" + passengers.size());
				for (Passenger passenger : passengers) {
					if (passenger.isInsuranceSelect()) {
						insuranceCount++;
					}
				}
				insNumText.setText("航空意外险" + "\t\t" + "x" + "\t" + insuranceCount);
				// For example, 2 passengers with an 800 ticket, 50 airport tax, 0 fuel, one
				// insured passenger and postage "10" give 1600 + 0 + 100 + 20 + 10 = 1730.0.
				ticketCount = passengers.size() * ticketPrice;
				fuelCount = fuelCost * passengers.size();
				airportCount = airportCost * passengers.size();
				priceCountText.setText("￥" + ticketCount);
				depCountText.setText("￥" + airportCount);
				fuelCountText.setText("￥" + fuelCount);
				// Insurance is a fixed 20.0 per passenger whose insurance is selected.
				insCountText.setText("￥" + insuranceCount * 20.0);
			// Postage counts as one item only for a nonzero value; this parse is outside the try
			// block, so the string must be numeric here.
			if(TextUtils.isEmpty(postForm) || "0".equals(postForm)){
				postNumText.setText("邮寄费" + "\t\t\t\t\t" + "x" + "\t" + "0");
				postcharge=0;
			}else{
				postNumText.setText("邮寄费" + "\t\t\t\t\t" + "x" + "\t" + "1");
				postcharge = Double.parseDouble(postForm);
			}
			
			postCountText.setText("￥" + postcharge);
			// Amounts are doubles joined straight into text, so they print in Java's default form,
			// such as ￥1730.0.
			double total = ticketCount + fuelCount + airportCount + insuranceCount * 20.0 + postcharge;
			totalText.setText("￥" + total);
		}

	}

	// 添加机票页乘客信息
	private void addPassengerViews() {
		// Rows are appended without clearing, and the only caller is bindArguments, which runs
		// once per view creation.
		if (passengers == null || passengers.isEmpty()) {
			return;
		}
		for (Passenger passenger : passengers) {
			View passengerView = View.inflate(getActivity(), R.layout.view_pay_order_passenger_item, null);
			TextView passengerNameText = (TextView) passengerView.findViewById(R.id.pay_order_tv_passenger_name);
			TextView passengerNumInfoText = (TextView) passengerView.findViewById(R.id.pay_order_tv_passenger_num_info);
			passengerNameText.setText(passenger.getName());
			// Set certificate type and number info
			String certNumberInfo = AppUtils.getCardTypeName(passenger.getCertificateType()) + "\b\b"
					+ passenger.getCertificateNo();
			passengerNumInfoText.setText(certNumberInfo);

			passengerContainer.addView(passengerView);
		}
	}

	@Override
	public void onClick(View v) {
		// The header, the info row and the arrow all toggle the fee breakdown and flip the arrow
		// icon to match its state.
		switch (v.getId()) {
		case R.id.pay_for_ticket_title:
		case R.id.pay_for_ticket_info:
		case R.id.order_total_view_back_line:
			if (detailView.getVisibility() == View.GONE) {
				detailView.setVisibility(View.VISIBLE);
				totalArrowView.setImageResource(R.drawable.ic_arrow_t_top_white);
			} else if (detailView.getVisibility() == View.VISIBLE) {
				detailView.setVisibility(View.GONE);
				totalArrowView.setImageResource(R.drawable.ic_arrow_t_bottom_white);
			}
			break;
		case R.id.pay_for_ticket_btn_pay:
			// A tap with no order number does nothing.
			if (!TextUtils.isEmpty(orderNo)) {
				paymentActivity.submitPayment(orderNo);
			}
			break;
		}

	}
}
