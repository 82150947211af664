/*
 * Binds each flight to a row view, reusing a recycled FlightTicketDetailItemView when one is
 * offered. Every row gets the same reference fare and cabin class that were set on the adapter.
 * items is held by reference, so changes to the list show only after notifyDataSetChanged.
 */
package ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrizo.yupbao.view.FlightTicketDetailItemView;
import com.mileno.data.FlightDetailInfoToSub;

import java.util.List;

/**
 * 单程航班列表：每行一个航班（FlightTicketDetailItemView），显示最低价、折扣与余票
 */
public class FlightListAdapter2 extends BaseAdapter {

	private Context context;
	private List<FlightDetailInfoToSub> items;
	private String yFareAmount;
	// 查询的舱位
	private String clazz = "";

	public FlightListAdapter2(Context context, List<FlightDetailInfoToSub> items) {
		this.context = context;
		this.items = items;
	}

	public List<FlightDetailInfoToSub> getItems() {
		return items;
	}

	/**
	 * 经济舱全价，航班没有自己的全价时作参考价
	 */
	public void setYFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}

	/**
	 * 本次查询的条件；各行按查询的舱位显示
	 */
	public void setQueryInfo(String planId, String departureAirport, String arrivalAirport, String flightDate,
			String discount, String clazz) {
		// Affects rows bound after this call. Visible rows rebind after notifyDataSetChanged.
		this.clazz = clazz;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public FlightDetailInfoToSub getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightTicketDetailItemView itemView;
		// instanceof also rejects null, so both the first call and any other kind of recycled view
		// create a new row.
		if (convertView instanceof FlightTicketDetailItemView) {
			itemView = (FlightTicketDetailItemView) convertView;
		} else {
			itemView = new FlightTicketDetailItemView(context);
		}
		// Both values are set on every bind, because a recycled row still holds the values of its
		// previous flight.
		itemView.setyFareAmount(yFareAmount);
		itemView.bindWithClass(clazz, getItem(position));
		return itemView;
	}
}
