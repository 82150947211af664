/*
 * Fills one grab-list row through the ViewHolder's chained setters. The row shows the first
 * flight's date, number, airline logo and cities, the passenger names and ticket count, a status
 * label, and an optional amount hint. Every value comes from the TicketGrabInfo at that position.
 */
package ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.util.FormatUtils;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.TicketGrabInfo;

import java.util.List;

/**
 * Rows of the grab list: flight, route, passengers and status. A running grab (status 0) has view
 * type 2 and the others type 1; the swipe menu is chosen by this type.
 */
public class TicketGrabAdapter extends BaseHelperAdapter<TicketGrabInfo> {

	/** status label of each TicketGrabInfo.Status value 0..5 */
	private static final int[] STATUS_TEXTS = { R.string.grabing, R.string.grab_topay, R.string.grab_close,
			R.string.grab_finish, R.string.grab_outticket, R.string.grab_paysure };

	public TicketGrabAdapter(Activity context, List<TicketGrabInfo> items) {
		super(context, items, R.layout.view_ticket_grab_item);
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getStatus() == TicketGrabInfo.Status.STATUS_GRABING ? 2 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Three types, although only 1 and 2 are returned. This keeps every returned type below
		// the count, as BaseAdapter requires.
		return 3;
	}

	@Override
	public void convert(ViewHolder helper, int position) {
		TicketGrabInfo grab = getItem(position);
		List<TicketGrabInfo.FlightInfo> flights = grab.getHbhArr();
		if (flights != null && !flights.isEmpty()) {
			// Only the first flight is shown, so a grab with several flights lists its first one.
			TicketGrabInfo.FlightInfo flight = flights.get(0);
			String hbh = flight.getHbh();
			// The first two characters of the flight number pick the logo. For example, "CA1501"
			// gives "CA", and a number of two characters or fewer passes null.
			helper.setText2(R.id.ticket_grab_item_tv_flight_time,
					FormatUtils.toDateOnly(flight.getCfsj()) + " " + FormatUtils.truncateTime(flight.getCfTime()))
					.setText2(R.id.ticket_grab_item_tv_flight_num, hbh)
					.setImageResource2(R.id.ticket_grab_item_iv_air_icon,
							FormatUtils.getAirlineLogo(hbh != null && hbh.length() > 2 ? hbh.substring(0, 2) : null))
					.setText2(R.id.ticket_grab_item_tv_dep_city, FormatUtils.getCityName(flight.getCfcity()))
					.setText2(R.id.ticket_grab_item_tv_arr_city, FormatUtils.getCityName(flight.getDdcity()));
		}

		StringBuilder names = new StringBuilder();
		int count = 0;
		if (grab.getCjrArr() != null) {
			for (TicketGrabInfo.PassengerInfo passenger : grab.getCjrArr()) {
				// Names are joined with the Chinese enumeration comma 、, and count ends up equal
				// to the number of passengers.
				if (names.length() > 0) {
					names.append("、");
				}
				names.append(passenger.getCjr());
				count++;
			}
		}
		helper.setText2(R.id.ticket_grab_item_tv_passenger, names.toString())
				.setText2(R.id.ticket_grab_item_tv_ticket_num, count + "张");

		int status = grab.getStatus();
		// A status outside 0..5 shows an empty label instead of indexing past the array.
		helper.setText2(R.id.ticket_grab_item_status,
				status >= 0 && status < STATUS_TEXTS.length ? context.getString(STATUS_TEXTS[status]) : "");
		// A found ticket shows the amount to pay.
		if (status == TicketGrabInfo.Status.STATUS_STAY_PAY && !TextUtils.isEmpty(grab.getTotal())) {
			helper.setText2(R.id.ticket_grab_item_tv_hint, "￥" + grab.getTotal())
					.setVisibility2(R.id.ticket_grab_item_tv_hint, View.VISIBLE);
		} else {
			// Hidden in every other case, so a recycled row does not keep another grab's amount.
			helper.setVisibility2(R.id.ticket_grab_item_tv_hint, View.GONE);
		}
	}
}
