/*
 * Renders a list of round-trip fares, one MultFlightDetailInfoToSub per row, with the outbound and
 * return legs both read from the same record. getView inflates a row or recycles one through
 * FlightItemViewHolder. It then fills the times, the airport-plus-terminal labels from
 * formatTerminal, the flight titles from buildFlightTitle, the discount, the price and the airline
 * icons. The CityRepository built in the constructor turns airport codes into city names.
 * splitFlights is separate from rendering: it turns one round-trip record into two one-way records
 * through Gson.
 */
package ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FormatUtils;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.BackFlightDetailInfoToSub;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.MultFlightDetailInfoToSub;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

public class FlightListAdapter extends BaseAdapter {

	private Context context;
	private List<MultFlightDetailInfoToSub> data;
	private LayoutInflater inflater;
	/**
	 * formatTerminal queries this once per non-empty airport code, so each getView call makes up
	 * to four lookups.
	 */
	private CityRepository cityNameLookup;

	public FlightListAdapter(Context context, List<MultFlightDetailInfoToSub> data) {
		super();
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		cityNameLookup = new CityRepositoryImpl(context);
	}

	/**
	 * 显示航程信息
	 * 
	 * @param flightNo
	 *            0=去程 其他=回程
	 * @param vo
	 * @return
	 */
	private SpannableString buildFlightTitle(final int flightNo, MultFlightDetailInfoToSub vo) {
		// The flightNo argument picks the getters: 0 reads the outbound ones, and any other value
		// reads the ones with a Back suffix.
		SpannableString equipment;
		final StringBuilder sb = new StringBuilder();
		// 0=去程 1=回程
		if (flightNo == 0) {
			// Airline name and flight number are joined by a backspace character "\b", not by a
			// space.
			sb.append(vo.getAirlineName() + "\b" + vo.getFlightNo());
		} else {
			sb.append(vo.getAirlineName() + "\b" + vo.getFlightNoBack());
		}
		String equipmentStr, equipmentCode;
		if (flightNo == 0) {
			equipmentStr = vo.getEquipmentStr();
			equipmentCode = vo.getEquipmentCode();
		} else {
			equipmentStr = vo.getEquipmentStrBack();
			equipmentCode = vo.getEquipmentCodeBack();
		}
		// Appends a tab, "|", the equipment text and, in parentheses, the name that
		// FormatUtils.getCabinTypeName gives for the equipment code.
		sb.append("\t" + "|" + equipmentStr + "(" + FormatUtils.getCabinTypeName(context, equipmentCode) + ")");

		String opFlightNo;
		if (flightNo == 0) {
			opFlightNo = vo.getOpFlightNo();
		} else {
			opFlightNo = vo.getOpFlightNoBack();
		}
		// A code-share number that is empty, null or the literal string "null" counts as absent,
		// and the title then gets no tag.
		if (TextUtils.isEmpty(("null".equals(opFlightNo)) ? null : opFlightNo)) {
			equipment = new SpannableString(sb.toString());
		} else {
			equipment = new SpannableString(sb.append(" " + "共享").toString());

			// Only the two characters of "共享" at the end are colored, so the span runs from length
			// − 2 to length.
			equipment.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_item_color_pressed)),
					equipment.length() - 2, equipment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return equipment;
	}

	/**
	 * Builds the city name followed directly by the terminal; for example, a code whose city is 北京
	 * with terminal "T3" gives "北京T3". An empty airport code, or a city without a name, gives ""
	 * even when a terminal is present. A terminal that is empty or the literal "null" adds
	 * nothing.
	 */
	private String formatTerminal(String airport, String ter) {
		String cityName = "";
		if (!TextUtils.isEmpty(airport)) {
			cityName = cityNameLookup.getCityByCode(airport).getCityName();
		}

		String terminal = ("null".equals(ter)) ? null : ter;
		if (TextUtils.isEmpty(terminal)) {
			terminal = "";
		}
		String str = "";
		if (!TextUtils.isEmpty(cityName)) {
			str = cityName + terminal;
		}
		return str;
	}

	public List<MultFlightDetailInfoToSub> getData() {
		return data;
	}

	/**
	 * 将往返程分裂成两个单程 去程 回程
	 * 
	 * @return
	 */
	public List<FlightDetailInfoToSub> splitFlights(MultFlightDetailInfoToSub vo) {
		// Splits the record by round-tripping it through JSON. The record is serialized once and
		// read back as FlightDetailInfoToSub for the outbound leg, which keeps only the fields
		// whose JSON names that class declares.
		Gson gson = new Gson();
		List<FlightDetailInfoToSub> result = new ArrayList<FlightDetailInfoToSub>();
		String str = gson.toJson(vo);
		// 构造两个单程对象
		FlightDetailInfoToSub go = gson.fromJson(str, FlightDetailInfoToSub.class);
		// The return leg is read into BackFlightDetailInfoToSub and serialized again before being
		// read as FlightDetailInfoToSub. Only the fields whose JSON names the two classes share
		// reach the second result.
		BackFlightDetailInfoToSub backObj = gson.fromJson(str, BackFlightDetailInfoToSub.class);
		FlightDetailInfoToSub back = gson.fromJson(gson.toJson(backObj), FlightDetailInfoToSub.class);
		// 设置两个单程
		result.add(go);
		// The list always holds two entries: outbound at index 0 and return at index 1.
		result.add(back);
		return result;
	}

	/**
	 * A null list reports zero rows, so the list asks getView for no row at all.
	 */
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	/**
	 * Returns null instead of throwing when the list is null; an index out of range still throws
	 * from List.get.
	 */
	public Object getItem(int arg0) {
		return data != null ? data.get(arg0) : null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * arg0 is the row position, arg1 the recycled view or null, and arg2 the parent list.
	 */
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		FlightItemViewHolder holder = null;
		// A fresh row is inflated without being attached to the parent, as an adapter row must be.
		// Its view references are cached in a holder that is stored as the view's tag.
		if (arg1 == null) {
			holder = new FlightItemViewHolder();
			arg1 = inflater.inflate(R.layout.view_mult_group_list_item, arg2, false);
			holder.goDepTime = (TextView) arg1.findViewById(R.id.mult_group_tv_go_dep_time);
			holder.goArrTime = (TextView) arg1.findViewById(R.id.mult_group_tv_go_arr_time);
			holder.goDepAirport = (TextView) arg1.findViewById(R.id.mult_group_tv_go_dep_airport);
			holder.goArrAirport = (TextView) arg1.findViewById(R.id.mult_group_tv_go_arr_airport);
			holder.goFlightNo = (TextView) arg1.findViewById(R.id.mult_group_tv_go_fligt);
			holder.goDepAirport = (TextView) arg1.findViewById(R.id.mult_group_tv_go_dep_airport);
			holder.backArrAirport = (TextView) arg1.findViewById(R.id.mult_group_tv_back_arr_airport);
			holder.backDepTime = (TextView) arg1.findViewById(R.id.mult_group_tv_back_dep_time);
			holder.backArrTime = (TextView) arg1.findViewById(R.id.mult_group_tv_back_arr_time);
			holder.backFlightNo = (TextView) arg1.findViewById(R.id.mult_group_tv_back_fligt);
			holder.backDepAirport = (TextView) arg1.findViewById(R.id.mult_group_tv_back_dep_airport);

			holder.price = (TextView) arg1.findViewById(R.id.mult_group_tv_price);
			holder.discount = (TextView) arg1.findViewById(R.id.mult_group_tv_discount);

			// 显示航空公司图片
			holder.backAirlineIcon = (ImageView) arg1.findViewById(R.id.mult_group_ic_back_airline);
			holder.goAirlineIcon = (ImageView) arg1.findViewById(R.id.mult_group_ic_go_airline);
			arg1.setTag(holder);
		} else {
			// A recycled row already carries its holder, so none of the findViewById lookups are
			// repeated.
			holder = (FlightItemViewHolder) arg1.getTag();
		}

		// A null record leaves a recycled row showing whatever the previous row bound to it.
		MultFlightDetailInfoToSub vo = data.get(arg0);
		if (vo != null) {
			// FormatUtils.truncateTime shortens each of the four timestamps for display.
			final String goDteTime = FormatUtils.truncateTime(vo.getDepartureTime());
			final String goArrTime = FormatUtils.truncateTime(vo.getArrivalTime());
			final String backDepTime = FormatUtils.truncateTime(vo.getDepartureTimeBack());
			final String backArrTime = FormatUtils.truncateTime(vo.getArrivalTimeBack());

			holder.goDepTime.setText(goDteTime);
			holder.goArrAirport.setText(formatTerminal(vo.getArrivalAirport(), vo.getArrivalTerminal()));
			holder.goDepAirport.setText(formatTerminal(vo.getDepartureAirport(), vo.getDepartureTerminal()));
			holder.goArrTime.setText(goArrTime);
			holder.goFlightNo.setText(buildFlightTitle(0, vo));

			holder.backDepTime.setText(backDepTime);

			holder.backArrAirport.setText(formatTerminal(vo.getArrivalAirportBack(), vo.getArrivalTerminalBack()));
			holder.backDepAirport.setText(formatTerminal(vo.getDepartureAirportBack(), vo.getDepartureTerminalBack()));
			holder.backArrTime.setText(backArrTime);
			holder.backFlightNo.setText(buildFlightTitle(1, vo));
			// formatDiscount's result is turned into text with String.valueOf, so it is shown in
			// its default string form.
			holder.discount.setText(String.valueOf(FormatUtils.formatDiscount(vo.getNettoDiscount())));
			
			//设置价格
			try {
				// The cast truncates toward zero, e.g. "1234.8" becomes "￥1234". If parsing fails,
				// the price view is cleared.
				String price = "￥" + (int) Double.parseDouble(vo.getNdCabinPrice());
				SpannableString priceText = new SpannableString(price);
				// The currency sign at index 0 is drawn at 14dp and the digits after it at 27dp;
				// the true flag makes both sizes density-independent pixels.
				priceText.setSpan(new AbsoluteSizeSpan(14,true), 0, 1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				priceText.setSpan(new AbsoluteSizeSpan(27,true), 1, priceText.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.price.setText(priceText);
			} catch (NumberFormatException e) {
				// The exception message is logged under the tag "NumberFormatException".
				Log.e("NumberFormatException", e.getMessage());
				holder.price.setText("");
			}
			
			// Both icons are chosen from getAirlineCode through FormatUtils.getAirlineLogo.
			holder.backAirlineIcon.setImageResource(FormatUtils.getAirlineLogo(vo.getAirlineCode()));
			holder.goAirlineIcon.setImageResource(FormatUtils.getAirlineLogo(vo.getAirlineCode()));
		}

		return arg1;

	}

	/**
	 * Holds a row's views so that a recycled row is filled without searching its view tree again.
	 */
	private static class FlightItemViewHolder {
		public TextView goDepTime;
		public TextView goArrTime;
		public TextView backDepTime;
		public TextView backArrTime;
		public TextView goDepAirport;
		public TextView goArrAirport;
		public TextView backDepAirport;
		public TextView backArrAirport;
		public TextView price;
		public TextView discount;
		public TextView goFlightNo;
		public TextView backFlightNo;
		public ImageView goAirlineIcon;
		public ImageView backAirlineIcon;
	}
}
