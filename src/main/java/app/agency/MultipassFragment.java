/*
 * Drives a round-trip ticket search screen. The user picks departure and arrival cities plus
 * outbound and return dates, and openTicketDetail then starts the detail activity with one request
 * per direction. Cities start from stored preferences, the departure date from tomorrow, and the
 * return date a fixed offset later. Pickers report back through onActivityResult by request code.
 * The root view is inflated once and reused, and cityRepository must exist before bindViews
 * because loadDefaults reads it.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import app.util.FormatUtils;
import app.util.PreferenceStore;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.bean.City;
import com.jalrizo.yupbao.ui.SelectCalendarActivity;
import com.jalrizo.yupbao.ui.SelectCityActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

import java.util.Calendar;

public class MultipassFragment extends BaseTitleFragment implements View.OnClickListener {

	/**
	 * Passed to addDaysToDate to derive the return date from the departure date. It is used for
	 * the defaults and whenever a new departure date is set.
	 */
	public static final String DATE_SUFFIX = "2";
	private View rootView;
	Animation.AnimationListener swapListener = new CitySwapListener(this);
	TextView departureCityView, arriveCityView;
	private TextView calendarText;
	private View calendarLayout;
	private View startCityLayout;
	private View endCityLayout;
	City departureCity, arriveCity;
	private TextView backCalendarText;
	private CityRepository cityRepository;
	/**
	 * The take-off window is fixed at the whole day, and nothing here changes it.
	 */
	private String takeoffBegin = "00:00";
	private String takeoffEnd = "24:00";
	private Button searchButton;
	private View changeView;
	private View.OnClickListener clickListener = new MultipassClickListener(this);

	private void bindViews(View view) {
		calendarLayout = view.findViewById(R.id.view_calendar);
		startCityLayout = view.findViewById(R.id.rl_startCity);
		endCityLayout = view.findViewById(R.id.rl_endCity);
		departureCityView = (TextView) view.findViewById(R.id.departureCity);
		arriveCityView = (TextView) view.findViewById(R.id.arriveCity);
		calendarText = (TextView) view.findViewById(R.id.tv_calendar);
		changeView = view.findViewById(R.id.change);
		backCalendarText = (TextView) view.findViewById(R.id.tv_back_calendar);
		searchButton = (Button) view.findViewById(R.id.search_ticket_btn_multipass);

		// loadDefaults runs here because it writes into the views just looked up. cityRepository
		// must already be set.
		loadDefaults();
	}

	private void bindListeners() {
		startCityLayout.setOnClickListener(this);
		endCityLayout.setOnClickListener(this);
		calendarLayout.setOnClickListener(this);
		changeView.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
	}

	private void loadDefaults() {
		// The stored city names come from preferences, with the literals shown as fallbacks. The
		// repository turns each name into a City.
		departureCity = cityRepository.getCityByName(PreferenceStore.getStringWithDefault("search_origin_city", "SZX"));
		arriveCity = cityRepository.getCityByName(PreferenceStore.getStringWithDefault("search_arrive_city", "PEK"));
		arriveCityView.setText(arriveCity.getCityName());
		departureCityView.setText(departureCity.getCityName());
		// 日期
		Calendar calendar = Calendar.getInstance();
		// The default departure is tomorrow. The return label is that same day shifted by
		// DATE_SUFFIX through addDaysToDate. Both dates are formatted as "yyyy-MM-dd" before
		// formatDateSpan builds the display text.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendarText.setText(FormatUtils.formatDateSpan(true, FormatUtils.formatDateSafe(calendar.getTime(), "yyyy-MM-dd")));
		backCalendarText.setText(FormatUtils.formatDateSpan(true, FormatUtils.addDaysToDate(FormatUtils.formatDateSafe(calendar.getTime(), "yyyy-MM-dd"), DATE_SUFFIX)));
	}

	final void openTicketDetail() {
		GetTicketListlRulerReq departureRequest = new GetTicketListlRulerReq();
		departureRequest.setUserId(CrashApplication.getCurrentUserId());
		departureRequest.setpType("0");
		departureRequest.setDepartureCity(departureCity.getCityCode());
		departureRequest.setArrivalCity(arriveCity.getCityCode());
		// The label holds display text, so extractDate pulls the plain date back out for the
		// request.
		departureRequest.setFlightDate(FormatUtils.extractDate(calendarText.getText().toString()));
		// Both requests search all equipment, airlines and classes. Only the cities, the date and
		// the time window narrow the search.
		departureRequest.setEquipmentCode("ALL");
		departureRequest.setAirlineCode("ALL");
		departureRequest.setClazz("ALL");
		// Seconds are appended, so "00:00" becomes "00:00:00". An end of "24:00" is sent as
		// "23:59:00" rather than "24:00:00".
		departureRequest.setTakeoffBegin(takeoffBegin + ":00");
		if ("24:00".equals(takeoffEnd)) {
			departureRequest.setTakeoffEnd("23:59:00");
		} else {
			departureRequest.setTakeoffEnd(takeoffEnd + ":00");
		}

		Intent intent = new Intent(activity, TicketDeatilActivity.class);
		intent.putExtra("search_ticket_data", departureRequest);

		// The return request reverses the cities and takes its date from the return label. Every
		// other setting matches the outbound request.
		GetTicketListlRulerReq backTrackRequest = new GetTicketListlRulerReq();
		backTrackRequest.setUserId(CrashApplication.getCurrentUserId());
		backTrackRequest.setpType("0");
		backTrackRequest.setDepartureCity(arriveCity.getCityCode());
		backTrackRequest.setArrivalCity(departureCity.getCityCode());
		backTrackRequest.setFlightDate(FormatUtils.extractDate(backCalendarText.getText().toString()));
		backTrackRequest.setAirlineCode("ALL");
		backTrackRequest.setEquipmentCode("ALL");
		backTrackRequest.setClazz("ALL");
		backTrackRequest.setTakeoffBegin(takeoffBegin + ":00");
		if ("24:00".equals(takeoffEnd)) {
			backTrackRequest.setTakeoffEnd("23:59:00");
		} else {
			backTrackRequest.setTakeoffEnd(takeoffEnd + ":00");
		}
		intent.putExtra("back_tracking_req", backTrackRequest);

		intent.putExtra("dep_city", departureCity);
		intent.putExtra("arr_city", arriveCity);

		activity.startActivity(intent);
	}

	final boolean isDateValid() {
		// Only the departure date is checked. A past date shows a toast and returns false; the
		// return date is not examined.
		boolean valid = true;
		if (FormatUtils.isPastDate(calendarText.getText().toString().trim())) {
			FormatUtils.showToast(activity, "日期有误");
			valid = false;
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored. In onClick, codes 1 and 2 come from the city rows and
		// code 5 from the calendar row.
		if (resultCode == Activity.RESULT_OK) {
			String date = null;
			switch (requestCode) {
			case 1:
				departureCity = data.getParcelableExtra("city");
				departureCityView.setText(departureCity.getCityName());
				break;
			case 2:
				arriveCity = data.getParcelableExtra("city");
				arriveCityView.setText(arriveCity.getCityName());
				break;
			case 3:
				date = data.getStringExtra("date");
				// The old return date is read before the departure label changes. When
				// isBefore(date, backDate) holds, the return label is reset to the new date plus
				// DATE_SUFFIX; otherwise it is kept.
				String backDate = FormatUtils.extractDate(backCalendarText.getText().toString().trim());
				calendarText.setText(FormatUtils.formatDateSpan(true, date));
				if (FormatUtils.isBefore(date, backDate)) {
					backCalendarText.setText(FormatUtils.formatDateSpan(true, FormatUtils.addDaysToDate(date, DATE_SUFFIX)));
				}
				break;
			case 5:
				// The calendar picker sends back both dates, and they replace both labels as
				// given. No ordering check happens here.
				String c_date = data.getStringExtra("date");
				calendarText.setText(FormatUtils.formatDateSpan(true, c_date));
				String c_back_date = data.getStringExtra("back_date");
				backCalendarText.setText(FormatUtils.formatDateSpan(true, c_back_date));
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
		case R.id.view_calendar: {
			Intent intent = new Intent(activity, SelectCalendarActivity.class);
			// The picker is sent both current dates, taken back out of the formatted labels.
			intent.putExtra("cal_date", FormatUtils.extractDate(calendarText.getText().toString().trim()));
			intent.putExtra("back_cal_date", FormatUtils.extractDate(backCalendarText.getText().toString().trim()));
			startActivityForResult(intent, 5);
			break;
		}
		default:
			break;
		}
	}

	public City getArriveCity() {
		return arriveCity;
	}

	public City getDepartureCity() {
		return departureCity;
	}

	public String getCalendarDate() {
		// Returns an empty string until the views are bound.
		if (calendarText != null) {
			return FormatUtils.extractDate(calendarText.getText().toString().trim());
		} else {
			return "";
		}
	}

	public void setDepartDate(String date) {
		// Does nothing before the views are bound. After that it applies the same return-date rule
		// as request code 3.
		if (calendarText != null && backCalendarText != null) {
			calendarText.setText(FormatUtils.formatDateSpan(true, date));
			String backDate = FormatUtils.extractDate(backCalendarText.getText().toString().trim());
			if (FormatUtils.isBefore(date, backDate)) {
				backCalendarText.setText(FormatUtils.formatDateSpan(true, FormatUtils.addDaysToDate(date, DATE_SUFFIX)));
			}
		}
	}

	public void setDepartureCity(String departureCity) {
		// The repository is created here if needed, because this public setter can run before
		// onCreateView. The city only changes once its label exists, so earlier calls have no
		// effect.
		if (cityRepository == null) {
			cityRepository = new CityRepositoryImpl(activity);
		}
		if (departureCityView != null) {
			this.departureCity = cityRepository.getCityByName(departureCity);
			departureCityView.setText(this.departureCity.getCityName());
		}
	}

	public void setArriveCity(String arriveCity) {
		// Follows the same rules as setDepartureCity: the repository is created if needed, and
		// nothing changes before the views are bound.
		if (cityRepository == null) {
			cityRepository = new CityRepositoryImpl(activity);
		}
		if (arriveCityView != null) {
			this.arriveCity = cityRepository.getCityByName(arriveCity);
			arriveCityView.setText(this.arriveCity.getCityName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_multipass, container, false);
		}
		// A reused rootView may still be attached to its previous container. Android allows a view
		// only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The repository may already exist from setDepartureCity or setArriveCity. Views and
		// listeners are bound only on first inflation.
		if (cityRepository == null) {
			cityRepository = new CityRepositoryImpl(activity);
		}
		if (departureCityView == null) {
			bindViews(rootView);
			bindListeners();
		}
		return rootView;
	}
}
