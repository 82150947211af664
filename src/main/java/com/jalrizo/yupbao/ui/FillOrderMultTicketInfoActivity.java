/*
 * Shows both legs of a round-trip order. The outbound and return TicketDetailInfo objects come
 * from the intent extras, and fillTicket writes each one into its flight header and price text,
 * marking it with the go or back drawable.
 */
package com.jalrizo.yupbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.view.FlightTicketHeaderView;
import com.mileno.data.AgentInfoBean;

import app.agency.MultipassOrderFragment;

/**
 * 往返订单的两程详情：航班信息、舱位与价格
 */
public class FillOrderMultTicketInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_order_mult_ticket);
		initBaseViews("往返详情", true, false);
		TicketDetailInfo goTicket = (TicketDetailInfo) getIntent()
				.getSerializableExtra(MultipassOrderFragment.MULTIPASS_TICKET_KEY);
		TicketDetailInfo backTicket = (TicketDetailInfo) getIntent()
				.getSerializableExtra(MultipassOrderFragment.BACK_TICKET_KEY);
		fillTicket((FlightTicketHeaderView) findViewById(R.id.order_go_ticket_info),
				(TextView) findViewById(R.id.order_mult_tv_go), goTicket, R.drawable.go);
		fillTicket((FlightTicketHeaderView) findViewById(R.id.order_back_ticket_info),
				(TextView) findViewById(R.id.order_mult_tv_back), backTicket, R.drawable.back);
	}

	private void fillTicket(FlightTicketHeaderView headerView, TextView priceText, TicketDetailInfo ticket, int wayRes) {
		// A missing extra leaves that leg's views as laid out instead of failing.
		if (ticket == null) {
			return;
		}
		headerView.setContent(ticket.getFlightDetailInfoToSub());
		headerView.setTypeWayBackground(wayRes);
		StringBuilder price = new StringBuilder();
		AgentInfoBean agent = ticket.getAgencyInfo();
		// Without agency info the cabin and adult fare line is left out, and only the fuel and
		// airport fees show.
		if (agent != null) {
			price.append("舱位:").append(agent.getClazzEn()).append("舱\t成人票\t￥").append(agent.getDiscountPrice()).append("\n");
		}
		// With cabin Y, price 800, fuel 50 and airport tax 60, the text reads cabin Y, adult 800
		// on the first line, then fuel 50 and airport tax 60 on the second.
		price.append("燃油费\t￥").append(ticket.getFuelCost()).append("\t机建费\t￥").append(ticket.getDepartureTax());
		priceText.setText(price);
	}
}
