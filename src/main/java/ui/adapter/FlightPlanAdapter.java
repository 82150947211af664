/*
 * Binds saved flight plans to list rows, at most one of which is expanded to show its search
 * conditions. Row buttons carry their position as a tag and route to onClick, which opens
 * messages, toggles expansion or starts a server refresh handled by RefreshCallback. Deletion runs
 * from confirmDelete to DeleteClickListener, deleteItem and the server, then DeleteCallback and
 * removeItems, whose dismiss animation calls MultiSelectListener to drop the item from the list
 * and the local store. setListView must be called before any delete, since header counts are read
 * from that list.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.CodeFormatter;
import app.util.FormatUtils;
import app.util.UiUtil;

import analytics.Analytics;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.ui.FlightPlanActivity;
import com.jalrizo.yupbao.ui.MessageActivity;
import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.c2s.impl.DeleteFlightSubRulerReq;
import com.mileno.data.c2s.impl.UpdateFlightSubRulerReq;
import com.mileno.main.MileNoManager;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

import java.util.List;

public class FlightPlanAdapter extends BaseHelperAdapter<PlanDetailInfoBean> implements View.OnClickListener {
	/**
	 * Position of the one expanded row, or -1 when every row is collapsed.
	 */
	private int expandedPosition = -1;
	/**
	 * Package-visible so MultiSelectListener can read its header count.
	 */
	ListView listView;
	private CityRepository airportNames;

	public FlightPlanAdapter(Activity context, List<PlanDetailInfoBean> items) {
		super(context, items);
		// Set after super because the two-argument super constructor leaves layoutRes at 0.
		this.layoutRes = R.layout.view_project_list_item;
		airportNames = new CityRepositoryImpl(context);
	}

	void resetRefreshIcon(ImageView targetView) {
		targetView.setImageResource(R.drawable.ic_plan_refresh);
		targetView.setEnabled(true);
	}

	/**
	 * positions are ListView positions, header rows included; MultiSelectListener converts them
	 * back to item indexes when it is called.
	 */
	void removeItems(List<Integer> positions) {
		AnimationUtils2.animateDismiss(listView, positions, new MultiSelectListener(this));
	}

	private boolean isSingleTrip(PlanDetailInfoBean data) {
		// A pType of "0" marks a route plan: no flight number or logo is shown.
		return "0".equals(data.getpType());
	}

	/**
	 * Tapping the expanded row again collapses it; tapping another row moves the expansion there.
	 * The full redraw lets convert expand or collapse every visible row.
	 */
	private void toggleExpanded(int position) {
		if (expandedPosition == position) {
			expandedPosition = -1;
		} else {
			expandedPosition = position;
		}
		notifyDataSetChanged();
	}

	/**
	 * position counts header rows, so the item index subtracts them; the callback keeps the raw
	 * position for removeItems. The progress dialog stays up until DeleteCallback dismisses it.
	 */
	final void deleteItem(int position) {
		UiUtil.showProgress(context);
		PlanDetailInfoBean planDetailInfo = getItem(position - listView.getHeaderViewsCount());
		DeleteFlightSubRulerReq req = new DeleteFlightSubRulerReq();
		req.setPlanId(planDetailInfo.getPlanId());
		req.setUserId(CrashApplication.getCurrentUserId());
		MileNoManager.getInstance(context).deleteFlightSubRuler(context, req, new DeleteCallback(this, position));
	}

	public void collapse() {
		expandedPosition = -1;
		notifyDataSetChanged();
	}

	public void openMessage(int position) {
		PlanDetailInfoBean data = getItem(position);
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra("planId", data.getPlanId());
		context.startActivity(intent);
	}

	@Override
	public void convert(ViewHolder helper, int position) {
		TextView sumTicket = helper.findView(R.id.sumExceedTicket);
		TextView nbtDiscount = helper.findView(R.id.nettoDiscount);
		TextView nbtTicket = helper.findView(R.id.plan_tv_netto_discount_count);
		TextView tvUpdateTime = helper.findView(R.id.plan_tv_update_time);
		View tvCondition = helper.findView(R.id.plan_view_condition);
		View tvRefresh = helper.findView(R.id.plan_view_refresh);

		PlanDetailInfoBean data = getItem(position);

		int labelstyle;

		// Both kinds of plan store city codes.
		if (!isSingleTrip(data)) {
			String departure = airportNames.getCityByCode(data.getDepartureAirport()).getCityName();
			String arrival = airportNames.getCityByCode(data.getArrivalAirport()).getCityName();
			helper.setImageResource2(R.id.plan_iv_airline_icon, FormatUtils.getAirlineLogo(data.getAirlineCode())).setText2(R.id.departureAirport, departure)
					.setText2(R.id.arrivalAirport, arrival).setText2(R.id.plan_tv_flight_sum_info, "航班总余票").setText2(R.id.flightNumber, data.getFlightNo())
					.setVisibility2(R.id.plan_iv_airline_icon, View.VISIBLE);
			// The values 2 here, 1 for route plans and 3 for the discount row are passed on to
			// CodeFormatter.setTicketLabel together with the ticket count.
			labelstyle = 2;
		} else {
			String departure = airportNames.getCityByCode(data.getDepartureAirport()).getCityName();
			String arrival = airportNames.getCityByCode(data.getArrivalAirport()).getCityName();
			helper.setText2(R.id.departureAirport, departure).setText2(R.id.arrivalAirport, arrival).setText2(R.id.plan_tv_flight_sum_info, "航线总余票")
					.setText2(R.id.flightNumber, "").setVisibility2(R.id.plan_iv_airline_icon, View.INVISIBLE);
			labelstyle = 1;
		}

		String textHead;

		// A past flight date shows dash placeholders, hides the refresh button and update time,
		// and prices the header at zero.
		if (isExpired(data)) {
			sumTicket.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			sumTicket.setText("---张");

			nbtDiscount.setText("---折/---张");
			tvRefresh.setVisibility(View.INVISIBLE);
			tvUpdateTime.setVisibility(View.INVISIBLE);

			textHead = "￥0元";
		} else {
			// An empty count also falls back to placeholders, with the label icon cleared so a
			// recycled row keeps no stale drawable.
			if (TextUtils.isEmpty(data.getSumExceedTicket())) {
				sumTicket.setText("---张");
				sumTicket.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				CodeFormatter.setTicketLabel(sumTicket, R.drawable.ic_lessthan_orange, R.drawable.ic_equal_orange, labelstyle, data.getSumExceedTicket());
			}

			if (TextUtils.isEmpty(data.getNettoDiscount())) {
				nbtDiscount.setText("---折");
				nbtTicket.setText("/---张");
				nbtTicket.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				String discountString;
				// Only cabin code Y gets the discount figure appended after the class name; other
				// cabins show the class name alone.
				if ("Y".equals(data.getNettoDiscountCabin())) {
					discountString = FormatUtils.getCabinClassName(data.getNettoDiscountCabin()) + FormatUtils.formatDiscount(data.getNettoDiscount());
				} else {
					discountString = FormatUtils.getCabinClassName(data.getNettoDiscountCabin());
				}
				nbtDiscount.setText(discountString);
				CodeFormatter.setTicketLabel(nbtTicket, R.drawable.ic_lessthan_white, R.drawable.ic_equal_white, 3, data.getNdExceedTicket());
			}

			if (TextUtils.isEmpty(data.getNdCabinPrice())) {
				textHead = "￥0";
			} else {
				textHead = "低价￥" + data.getNdCabinPrice();
			}

			// Set back to visible because a recycled row may come from an expired plan that hid
			// these views.
			tvRefresh.setVisibility(View.VISIBLE);
			tvUpdateTime.setVisibility(View.VISIBLE);

			tvUpdateTime.setText("更新时间:" + FormatUtils.toMinuteString(data.getReturnTime()));
		}

		// Spans split around the first ￥: the prefix is red, the prefix plus ￥ is 14 dp, the rest
		// 30 dp. For 低价￥350 the ￥ is at index 2, so 0-2 is red, 0-3 small and 3-6 large; for ￥0
		// the red span is empty.
		SpannableString sp = new SpannableString(textHead);
		sp.setSpan(new AbsoluteSizeSpan(14, true), 0, textHead.indexOf("￥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.base_text_red_color)), 0, textHead.indexOf("￥"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(30, true), textHead.indexOf("￥") + 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		helper.setText2(R.id.flightTime, FormatUtils.formatDateLabel(true, data.getFlightDate())).setText2(R.id.nDCabinPrice, sp);

		// Every row other than the expanded one is collapsed on each bind, which also resets
		// recycled views.
		if (expandedPosition == position) {
			AnimationUtils2.expandToMeasuredHeight(tvCondition);
			helper.setText2(R.id.plan_tv_detail_airline_name, context.getResources().getString(R.string.search_flight_airline) + "：" + CodeFormatter.getAirlineName(data.getAirlineCode()))
					.setText2(R.id.plan_tv_detail_cabin, "舱位："+FormatUtils.getCabinClassName(data.getClazz()))
					.setText2(R.id.plan_tv_detail_time, context.getResources().getString(R.string.search_flight_take_off_time) + "：" + FormatUtils.formatTimeRange(data.getTakeoffBegin(), data.getTakeoffEnd()))
					.setText2(R.id.plan_tv_detail_flight_type, context.getResources().getString(R.string.search_flight_model) + "：" + FormatUtils.getCabinTypeName(context, data.getEquipmentCode()));
		} else {
			AnimationUtils2.collapse(tvCondition);
		}
		// Tags hold the adapter position, which onClick reads back; the adapter itself is each
		// button's listener.
		helper.setTag2(R.id.plan_view_msg, position).setOnClickListener2(R.id.plan_view_msg, this);
		helper.setTag2(R.id.plan_view_detail, position).setOnClickListener2(R.id.plan_view_detail, this);
		helper.setTag2(R.id.plan_view_refresh, position).setOnClickListener2(R.id.plan_view_refresh, this);
	}

	/**
	 * The icon is disabled and swapped to the busy drawable until RefreshCallback resets it on
	 * success or failure.
	 */
	public void refresh(ImageView targetView, int position, String planId) {
		targetView.setEnabled(false);
		targetView.setImageResource(R.drawable.refresh_bg);
		UpdateFlightSubRulerReq req = new UpdateFlightSubRulerReq();
		req.setUserId(CrashApplication.getCurrentUserId());
		req.setPlanId(planId);
		MileNoManager.getInstance(context).updateFlightSubRuler(context, req, new RefreshCallback(this, planId, position, targetView));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public boolean isExpired(PlanDetailInfoBean planDetailInfoBean) {
		return FormatUtils.isPastDate(planDetailInfoBean.getFlightDate());
	}

	/**
	 * Starts the editor for a result with request code 7; the cast holds because the constructor
	 * only accepts an Activity.
	 */
	public void openEditor(int position) {
		PlanDetailInfoBean data = getItem(position);
		Intent intent = new Intent(context, FlightPlanActivity.class);
		// The editor takes isQueryArea true as a flight-number plan.
		intent.putExtra("isQueryArea", !isSingleTrip(data));
		intent.putExtra("data", data);
		((Activity) context).startActivityForResult(intent, 7);
	}

	/**
	 * Without a network only a toast is shown; otherwise a hint dialog is shown with a
	 * DeleteClickListener for this position.
	 */
	public void confirmDelete(int position) {
		Analytics.onEvent(context, "delete_plan");
		boolean netWorkAvailable = AppUtils.isNetworkAvailable();
		if (netWorkAvailable) {
			UiUtil.showDeleteHint(context, null, CrashApplication.appContext.getString(R.string.delete_flight_plan), null, new DeleteClickListener(this, position), Gravity.CENTER);
		} else {
			UiUtil.showToast(context.getString(R.string.no_network));
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.plan_view_msg:
			Analytics.onEvent(context, "my_plan_plan_msg");
			openMessage(position);
			break;
		case R.id.plan_view_detail:
			Analytics.onEvent(context, "my_plan_plan_detail");
			// Reads the tag again, which gives the same value as position.
			toggleExpanded((Integer) v.getTag());
			break;
		case R.id.plan_view_refresh:
			// The refresh icon is taken to be the last child of the clicked layout.
			LinearLayout layout = (LinearLayout) v;
			ImageView targetView = ((ImageView) ((LinearLayout) v).getChildAt(layout.getChildCount() - 1));
			refresh(targetView, position, getItem(position).getPlanId());
			break;
		}
	}
}
