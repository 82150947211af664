/*
 * Shows a round-trip flight list. onCreate merges the outbound and return search requests from the
 * argument intent into one request, joining each city and date field as "outbound,return". Once
 * the view exists, initViews3 binds the views and calls refreshDateTexts, which shows the loading
 * view and calls loadData; FlightListCallback then fills flightList, the list the adapter shows.
 * Picking a date in SelectCalendarActivity (request codes 3 and 5) may move the other date, then
 * reloads. Tapping the time or price header sorts the adapter's data in place, and each further
 * tap on the same header switches the direction.
 */
package app.agency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import app.util.FormatUtils;
import app.util.MultFlightComparator;
import com.jalrizo.yupbao.bean.City;
import com.jalrizo.yupbao.ui.AgencyTicketInfoActivity;
import com.jalrizo.yupbao.ui.SelectCalendarActivity;
import ui.adapter.FlightListAdapter;
import com.mileno.data.MultFlightDetailInfoToSub;
import com.mileno.data.c2s.impl.GetFlightWFListReq;
import com.mileno.data.c2s.impl.GetTicketListlRulerReq;
import com.mileno.main.MileNoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MultiPassFragment extends PtrListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	//Data
	private String goDate, backDate;
	/**
	 * Built once in onCreate and reused for every load; loadData rewrites only its date field.
	 */
	private GetFlightWFListReq flightListReq;
	/**
	 * This list object is handed to FlightListAdapter in onCreate and filled by
	 * FlightListCallback, so it is changed in place and never replaced.
	 */
	List<MultFlightDetailInfoToSub> flightList;

	//UI
	private View goDateView, backDateView;
	private TextView goDateText, backDateText;
	/**
	 * Package-private so FlightListCallback can switch these views between loading, failed and
	 * loaded states.
	 */
	View loadingView, loadingFailView;
	TextView failInfoView;
	
	//Sort UI
	private TextView timeSortText, priceSortText, countSortText;
	private View timeSortView, priceSortView, countSortView;
	
	// 当前排序方式：时间排序为 7、8，价格排序为 4、5
	private int sortMode = 7;
	
	//Tools
	private GetFlightWFListReq buildFlightListReq(GetTicketListlRulerReq goReq, GetTicketListlRulerReq backReq) {
		// Example: an outbound request A to B on d1 and a return request B to A on d2 give arrival
		// "B,A", departure "A,B" and date "d1,d2".
		GetFlightWFListReq req = new GetFlightWFListReq();
		req.setArrivalCity(goReq.getArrivalCity() + "," + backReq.getArrivalCity());
		req.setDepartureCity(goReq.getDepartureCity() + "," + backReq.getDepartureCity());
		req.setFlightDate(goReq.getFlightDate() + "," + backReq.getFlightDate());
		return req;
	}
	
	/** 刷新航班时间 */
	private void refreshDateTexts() {
		// Shows the loading view and hides any earlier failure view before the new request is
		// sent.
		loadingView.setVisibility(View.VISIBLE);		
		loadingFailView.setVisibility(View.GONE);
		goDateText.setText(FormatUtils.formatDateLabel(false, goDate));
		backDateText.setText(FormatUtils.formatDateLabel(false, backDate));
		loadData();
	}
	/**
	 * 排序
	 * 
	 * @param sortType
	 *            1 时间排序, 3 价格排序
	 */
	private void sortBy(int sortType) {
		// With zero or one flight there is nothing to reorder, so the headers and the order stay
		// unchanged.
		if (adapter.getCount() > 1) {
			List<MultFlightDetailInfoToSub> flightList = ((FlightListAdapter) adapter).getData();
			// All three header icons are cleared so that only the tapped header shows one
			// afterwards.
			timeSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			countSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			priceSortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			Drawable arrowDown = getResources().getDrawable(R.drawable.ic_arrow_t_right);
			Drawable arrowUp = getResources().getDrawable(R.drawable.ic_arrow_t_right);
			TextView view = null;
			// A time tap while the mode is anything but 7 sorts with mode 7, and a time tap while
			// in 7 sorts with 8. Example: from price mode 4, time taps give 7, then 8, then 7.
			// Price taps alternate between 4 and 5 in the same way.
			if (1 == sortType) {
				if (sortMode != 7) {
					Collections.sort(flightList, new MultFlightComparator(1, 7));
					sortMode = 7;
				} else {
					Collections.sort(flightList, new MultFlightComparator(1, 8));
					sortMode = 8;
					arrowUp = arrowDown;
				}
				view = timeSortText;
			} else if (3 == sortType) {
				if (sortMode != 4) {
					Collections.sort(flightList, new MultFlightComparator(3, 4));
					sortMode = 4;
				} else {
					Collections.sort(flightList, new MultFlightComparator(3, 5));
					sortMode = 5;
					arrowUp = arrowDown;
				}
				view = priceSortText;
			}
			if (view != null) {
				view.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
			}
			adapter.notifyDataSetChanged();
			// Scrolls back to the first row after reordering.
			listView.setSelection(0);
		}
	}
	
	private void pickDate(String prevDate, int requestCode) {
		Intent intent = new Intent(activity, SelectCalendarActivity.class);
		// If no date has been chosen yet, the calendar opens on today's date formatted as
		// yyyy-MM-dd.
		intent.putExtra("cal_date", TextUtils.isEmpty(prevDate) ? FormatUtils.formatDate("yyyy-MM-dd", new Date()) : prevDate);
		startActivityForResult(intent, requestCode);
	}
	//Listeners
	/** 初始化views */
	private void initViews3(View view) {
		goDateText = (TextView)view.findViewById(R.id.mult_group_tv_go_way_date);
		backDateText = (TextView)view.findViewById(R.id.mult_group_tv_back_way_date);
		backDateView = view.findViewById(R.id.mult_group_view_back_way_date);
		goDateView = view.findViewById(R.id.mult_group_view_go_way_date);
		backDateView.setOnClickListener(this);
		goDateView.setOnClickListener(this);
		// Runs the inherited view setup before listView is given its item listener below.
		initViews(view);
		
		loadingView = view.findViewById(R.id.loading_view);
		loadingFailView = view.findViewById(R.id.loading_fail);				
		failInfoView = (TextView)view.findViewById(R.id.detail_tv_fail_info);
		
		timeSortText = (TextView)view.findViewById(R.id.mult_group_tv_time_sort);
		priceSortText = (TextView)view.findViewById(R.id.mult_group_tv_price_sort);
		countSortText = (TextView)view.findViewById(R.id.mult_group_tv_count_sort);
		countSortView = view.findViewById(R.id.mult_group_view_count_sort);
		timeSortView = view.findViewById(R.id.mult_group_view_time_sort);
		priceSortView = view.findViewById(R.id.mult_group_view_price_sort);
		
		// The count header is hidden, so only the time and price headers reach sortBy.
		countSortView.setVisibility(View.GONE);
		countSortView.setOnClickListener(this);
		timeSortView.setOnClickListener(this);
		priceSortView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		loadingFailView.setOnClickListener(this);
		
		// Starts the first load as soon as the views are bound.
		refreshDateTexts();
	}
	
	@Override
	protected void loadData() {
		// The date pair is written again on every load so that a date picked in the calendar
		// reaches the request.
		flightListReq.setFlightDate(goDate + "," + backDate);
		MileNoManager.getInstance(activity).getFlightWFListRuler(activity, flightListReq, new FlightListCallback(this));
	}
	
	//Lifecycles
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 is the outbound date and 5 the return date, matching the pickDate calls in
		// onClick.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				goDate = data.getStringExtra("date");
				// When FormatUtils.isBefore(goDate, backDate) holds, the return date becomes the
				// picked outbound date plus 2 days.
				if (FormatUtils.isBefore(goDate, backDate)) {
					backDate = FormatUtils.addDaysToDate(goDate, "2");
				}
				refreshDateTexts();
				break;
			case 5:
				backDate = data.getStringExtra("date");
				if (FormatUtils.isBefore(goDate, backDate)) {
					// Same check as for the outbound date, but here the outbound date becomes the
					// picked return date minus 2 days.
					goDate = FormatUtils.addDaysToDate(backDate, "-2");
				}
				refreshDateTexts();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()) {
		case R.id.mult_group_view_back_way_date:
			pickDate(backDate, 5);
			break;
		case R.id.mult_group_view_go_way_date:
			pickDate(goDate, 3);
			break;
		case R.id.loading_fail:
			// Tapping the failure view sends the same request again, with the loading view shown
			// meanwhile.
			loadingFailView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadData();
			break;
		case R.id.mult_group_view_time_sort: 
			sortBy(1);
			break;
		case R.id.mult_group_view_price_sort: 
			sortBy(3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must carry a parcelable "intent" holding both search requests;
		// flightListReq, goDate and backDate come only from it, and loadData uses flightListReq.
		if (bundle != null) {
			Intent intent = bundle.getParcelable("intent");
			// The class loader is set so the extras can be unpacked with app classes such as City.
			intent.setExtrasClassLoader(City.class.getClassLoader());
			if (intent != null) {
				GetTicketListlRulerReq flightListReq1 = (GetTicketListlRulerReq) intent.getSerializableExtra("search_ticket_data");
				GetTicketListlRulerReq flightListReq2 = (GetTicketListlRulerReq) intent.getSerializableExtra("back_tracking_req");
				flightListReq = buildFlightListReq(flightListReq1, flightListReq2);
				goDate = flightListReq1.getFlightDate();
				backDate = flightListReq2.getFlightDate();
			}
		}
		// The list and adapter are created once per fragment instance, before any view exists, so
		// the callback always has a list to fill.
		flightList = new ArrayList<MultFlightDetailInfoToSub>();
		adapter = new FlightListAdapter(activity, flightList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_multipass_group, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests registered for this activity when the fragment is destroyed.
		MileNoManager.getInstance(activity).cancelRequest(activity);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows, so they are subtracted to index flightList. Example:
		// with one header, a tap at position 3 opens flight 2.
		position = position - listView.getHeaderViewsCount();
		MultFlightDetailInfoToSub flight1 = flightList.get(position);
		Intent intent = new Intent(activity,AgencyTicketInfoActivity.class);
		intent.putExtra("mult_group", true);
		intent.putExtra("flight_info", flight1);
		startActivity(intent);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews3(view);
	}	
	
	
}
