/*
 * Each row shows one agent's quote, and both its rule text and its reserve button lead to reserve.
 * The screen supplies the launch Intent through handleIntent, and supplies ticketDetail and
 * requestTime once the quotes have loaded. reserve does nothing until ticketDetail is set, and it
 * asks the user to refresh instead once the quote is older than ten minutes. The next screen
 * depends on which of multFlightInfo, backTrackingReq and outwardTicket is set, checked in that
 * order. Tickets are deep copies of ticketDetail made through Gson, with the agent and flight laid
 * over them, so the shared template stays unchanged.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.ui.FillOrderFormActivity;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.MultFlightDetailInfoToSub;

import java.io.Serializable;
import java.util.List;

import app.util.ActivityNavigator;
import app.util.FormatUtils;
import app.util.UiUtil;

/**
 * 机票预订页的代理商报价列表：每行一个代理商的舱位、价格、余票；"预订"按航程进入下一步：
 * 单程填写订单；往返去程选完后进入返程列表；返程选完后填写两程订单；组合往返填写两程订单。
 */
public class FlightPlanHolder extends BaseAdapter {

	/** 报价超过10分钟视为过期，预订前须重新加载 */
	private static final long PRICE_VALID_MILLIS = 10 * 60 * 1000;

	public interface ReloadListener {
		void reload();
	}

	private Activity activity;
	private List<AgentInfoBean> agents;
	private LayoutInflater inflater;
	/**
	 * Package-private, unlike the other fields, so other classes in ui.adapter can read it.
	 */
	ReloadListener reloadListener;
	/**
	 * Milliseconds as given by System.currentTimeMillis(). While it is still 0, every quote counts
	 * as stale.
	 */
	private long requestTime;
	/**
	 * Template copied into every ticket. reserve ignores taps while it is null.
	 */
	private TicketDetailInfo ticketDetail;
	private AgentInfoBean selectedAgent;

	// 当前航班（单程或往返中的一程）
	private FlightDetailInfoToSub flightInfo;
	// 组合往返的航班
	private MultFlightDetailInfoToSub multFlightInfo;
	// 往返去程时返程的查询条件
	private Serializable backTrackingReq;
	// 往返返程时已选的去程
	private TicketDetailInfo outwardTicket;

	public FlightPlanHolder(Activity activity, List<AgentInfoBean> agents) {
		this.activity = activity;
		this.agents = agents;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setReloadListener(ReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	/**
	 * 读取机票预订页的启动参数
	 */
	public void handleIntent(Intent intent) {
		// The "clazz" extra only marks a single flight. Without it, the same "flight_info" extra
		// is read as a combined round trip, and an object of the other type throws
		// ClassCastException.
		if (intent.hasExtra("clazz")) {
			flightInfo = (FlightDetailInfoToSub) intent.getSerializableExtra("flight_info");
		} else {
			multFlightInfo = (MultFlightDetailInfoToSub) intent.getSerializableExtra("flight_info");
		}
		// Either may be absent. null means that stage of a round trip does not apply.
		backTrackingReq = intent.getSerializableExtra("is_outward_voyage");
		outwardTicket = (TicketDetailInfo) intent.getSerializableExtra("is_back_tracking");
	}

	public AgentInfoBean getSelectedAgent() {
		return selectedAgent;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public void setTicketDetail(TicketDetailInfo ticketDetail) {
		this.ticketDetail = ticketDetail;
	}

	@Override
	public int getCount() {
		return agents.size();
	}

	@Override
	public AgentInfoBean getItem(int position) {
		return agents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are reused, so the listeners below are set again on every bind to point at
		// this row's agent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_agency_list_item, parent, false);
		}
		final AgentInfoBean agent = getItem(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.agency_tv_agency_name);
		TextView priceText = (TextView) convertView.findViewById(R.id.agency_tv_agency_price);
		TextView remarkText = (TextView) convertView.findViewById(R.id.agency_tv_agency_remark);
		TextView numText = (TextView) convertView.findViewById(R.id.agency_tv_agency_num);
		View reserveButton = convertView.findViewById(R.id.agency_btn_reserve);

		nameText.setText(agent.getAgentName());
		// A combined trip's price is "outbound,return" and is shown as the sum (see legSum).
		priceText.setText("￥" + legSum(agent.getDiscountPrice()));
		String remark = FormatUtils.getCabinClassName(agent.getClazzCn()) + "\t" + agent.getClazzEn() + "舱";
		String discount = FormatUtils.formatDiscount(agent.getDiscountValue());
		if (!TextUtils.isEmpty(discount)) {
			remark += "\t" + discount;
		}
		remarkText.setText(remark + "\t" + activity.getString(R.string.back_or_change_rule));
		numText.setText(FormatUtils.formatSeatCount(agent.getSeatNum()));

		// 退改签规则，弹框中可直接预订
		remarkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single flight uses the flight as it is. A combined trip shows the outbound leg
				// (leg 0) of the quote.
				TicketDetailInfo ticket = flightInfo != null ? buildTicket(agent, flightInfo, -1)
						: buildTicket(agent, firstLeg(), 0);
				UiUtil.showAgencyRule(ticket, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog's reserve action goes through the same checks as the row
						// button.
						reserve(agent);
					}
				}, true);
			}
		});
		reserveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reserve(agent);
			}
		});
		return convertView;
	}

	/**
	 * 预订：报价过期先重新加载，否则按航程进入下一步
	 */
	private void reserve(AgentInfoBean agent) {
		if (ticketDetail == null) {
			return;
		}
		// For example, a quote fetched at t and tapped at t + 600001 ms is over the 600000 ms
		// limit and prompts a refresh. A tap at exactly ten minutes still books.
		if (System.currentTimeMillis() - requestTime > PRICE_VALID_MILLIS) {
			UiUtil.showConfirmHint(activity, "票价可能已变动，请刷新后再预订", new ClickForwarder(this));
			return;
		}
		// Recorded before navigating, so the screen can read it back through getSelectedAgent.
		selectedAgent = agent;
		// Combined trips take precedence over the round-trip extras. Both legs come from one quote
		// and go to the order form, whose result comes back with request code 9.
		if (multFlightInfo != null) {
			// 组合往返：报价的各项为"去程,返程"
			Intent intent = new Intent(activity, FillOrderFormActivity.class);
			intent.putExtra("GetFlightTicketDetailByAreaRulerResp", buildTicket(agent, firstLeg(), 0));
			intent.putExtra("flight_back_ticket_detail_info", buildTicket(agent, secondLeg(), 1));
			activity.startActivityForResult(intent, 9);
			return;
		}
		// If handleIntent found no flight, flightInfo is null and buildTicket keeps the template's
		// flight fields.
		TicketDetailInfo ticket = buildTicket(agent, flightInfo, -1);
		// Outbound stage of a round trip: the chosen ticket goes, together with the saved return
		// query, to a new flight list.
		if (backTrackingReq != null) {
			// 往返去程已选，进入返程列表
			Intent intent = new Intent(activity, TicketDeatilActivity.class);
			intent.putExtra("search_ticket_data", backTrackingReq);
			intent.putExtra("outward_voyage_ticket_info", ticket);
			activity.startActivity(intent);
		} else if (outwardTicket != null) {
			// Return stage: the outbound ticket chosen earlier and this one form a two-leg order.
			ActivityNavigator.openFillOrderForm(activity, outwardTicket, ticket);
		} else {
			// A one-way booking with no second leg.
			ActivityNavigator.openFillOrderForm(activity, ticket, null);
		}
	}

	/**
	 * 由航班详情、所选代理商报价和航班拼成一张票；leg 为组合往返的第几程（0 去程，1 返程），-1 为单个航班
	 */
	private TicketDetailInfo buildTicket(AgentInfoBean agent, FlightDetailInfoToSub flight, int leg) {
		Gson gson = new Gson();
		// Serializing to JSON and parsing back gives a deep copy, so the per-agent changes never
		// touch ticketDetail. Fields that Gson skips, such as transient ones, are not copied.
		TicketDetailInfo ticket = gson.fromJson(gson.toJson(ticketDetail), TicketDetailInfo.class);
		if (leg >= 0) {
			// 组合往返的报价与税费为"去程,返程"，取该程的一项
			agent = gson.fromJson(gson.toJson(agent), AgentInfoBean.class);
			// For example, a discount price of "800,650" becomes "800" for leg 0 and "650" for leg
			// 1.
			agent.setDiscountPrice(part(agent.getDiscountPrice(), leg));
			agent.setDiscountValue(part(agent.getDiscountValue(), leg));
			agent.setClazzEn(part(agent.getClazzEn(), leg));
			agent.setFc(part(agent.getFc(), leg));
			agent.setOt(part(agent.getOt(), leg));
			agent.setSeatNum(part(agent.getSeatNum(), leg));
			agent.setFlightNo(part(agent.getFlightNo(), leg));
			ticket.setFuelCost(part(ticket.getFuelCost(), leg));
			ticket.setDepartureTax(part(ticket.getDepartureTax(), leg));
		}
		// For a single flight (leg -1), the list's own agent object is attached without a copy.
		ticket.setAgencyInfo(agent);
		ticket.setFlightDetailInfoToSub(flight);
		if (flight != null) {
			ticket.setFlightNo(flight.getFlightNo());
			ticket.setFlightDate(flight.getFlightDate());
			ticket.setAirlineCode(flight.getAirlineCode());
			ticket.setAirlineName(flight.getAirlineName());
			ticket.setDepartureAirport(flight.getDepartureAirport());
			ticket.setArrivalAirport(flight.getArrivalAirport());
			ticket.setDepartureTime(flight.getDepartureTime());
			ticket.setArrivalTime(flight.getArrivalTime());
			ticket.setDepartureTerminal(flight.getDepartureTerminal());
			ticket.setArrivalTerminal(flight.getArrivalTerminal());
			ticket.setArrivalDate(flight.getArrivalDate());
			// An empty flight time keeps the template's value instead of blanking it.
			if (!TextUtils.isEmpty(flight.getFlightTime())) {
				ticket.setFlightTime(flight.getFlightTime());
			}
		}
		return ticket;
	}

	/**
	 * "去程,返程"中的一项；没有逗号时两程同值
	 */
	private static String part(String value, int leg) {
		// A value without a comma applies to both legs. For example, a fuel cost of "50" stays
		// "50" for leg 1, and null passes through.
		if (value == null || !value.contains(",")) {
			return value;
		}
		String[] parts = value.split(",");
		// A missing item falls back to the last one. For example, "800," splits to ["800"] because
		// split drops trailing empty strings, so leg 1 also gets "800".
		return parts.length > leg ? parts[leg] : parts[parts.length - 1];
	}

	/**
	 * 价格之和："去程,返程"两项相加，单项原样
	 */
	private static String legSum(String price) {
		if (price == null || !price.contains(",")) {
			return price;
		}
		double sum = 0;
		for (String p : price.split(",")) {
			try {
				sum += Double.parseDouble(p);
			} catch (NumberFormatException e) {
				// Any part that does not parse makes the whole text come back unchanged.
				return price;
			}
		}
		// For example, "800,650" sums to 1450.0 and prints as "1450" without ".0", while
		// "800,650.5" prints as "1450.5".
		return sum == (long) sum ? String.valueOf((long) sum) : String.valueOf(sum);
	}

	/**
	 * 组合往返的去程
	 */
	private FlightDetailInfoToSub firstLeg() {
		if (multFlightInfo == null) {
			return null;
		}
		Gson gson = new Gson();
		// Gson fills the fields whose names match FlightDetailInfoToSub and ignores the rest,
		// giving a new outbound flight on each call.
		return gson.fromJson(gson.toJson(multFlightInfo), FlightDetailInfoToSub.class);
	}

	/**
	 * 组合往返的返程（*Back 字段）
	 */
	private FlightDetailInfoToSub secondLeg() {
		// Starts from a new outbound copy and overwrites its route, times, equipment and meal with
		// the *Back values. Fields not set here, such as the airline code, keep their outbound
		// values.
		FlightDetailInfoToSub back = firstLeg();
		if (back != null) {
			back.setFlightNo(multFlightInfo.getFlightNoBack());
			back.setFlightDate(multFlightInfo.getFlightDateBack());
			back.setDepartureAirport(multFlightInfo.getDepartureAirportBack());
			back.setDepartureTerminal(multFlightInfo.getDepartureTerminalBack());
			back.setDepartureTime(multFlightInfo.getDepartureTimeBack());
			back.setArrivalAirport(multFlightInfo.getArrivalAirportBack());
			back.setArrivalTerminal(multFlightInfo.getArrivalTerminalBack());
			back.setArrivalTime(multFlightInfo.getArrivalTimeBack());
			back.setOpAirline(multFlightInfo.getOpAirlineBack());
			back.setOpFlightNo(multFlightInfo.getOpFlightNoBack());
			back.setEquipmentCode(multFlightInfo.getEquipmentCodeBack());
			back.setEquipmentStr(multFlightInfo.getEquipmentStrBack());
			back.setFlightMeal(multFlightInfo.getFlightMealBack());
			back.setFlightTime(multFlightInfo.getFlightTimeBack());
		}
		return back;
	}
}
