/*
 * Shows the order summary of a one-way ticket. onCreate reads a TicketDetailInfo from the
 * arguments. onViewCreated then finds the views and fills the flight header, fuel cost, departure
 * tax, adult price and cabin from it. Tapping the refund button opens the agency rule for this
 * ticket.
 */
package app.agency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.view.FlightTicketHeaderView;
import com.mileno.data.AgentInfoBean;

import app.util.UiUtil;

public class OneWayOrderFragment extends BaseTitleFragment implements
        android.view.View.OnClickListener {

    /**
     * Argument key under which the Serializable ticket is expected.
     */
    public static final String ONE_WAY_TICKET_KEY = "one_way_ticket_info";

    private FlightTicketHeaderView headerView;

    private TextView adultPriceText;

    private TextView cabinText;

    private TextView fuelCostText;

    private TextView departureTaxText;

    private View refundButton;

    private TicketDetailInfo ticketInfo;

    /**
     * A missing or non-numeric fuel cost or departure tax keeps its layout text. Doubles display
     * with a decimal, for example 50 becomes "￥50.0".
     */
    private void fillTicket() {
        if (ticketInfo != null) {
            headerView.setContent(ticketInfo.getFlightDetailInfoToSub());
            final AgentInfoBean agencyInfo = ticketInfo.getAgencyInfo();
            setAmount(fuelCostText, "燃油费\t￥", ticketInfo.getFuelCost());
            setAmount(departureTaxText, "机建费￥", ticketInfo.getDepartureTax());
            // Without agency info, the adult price and cabin keep their layout text.
            if (agencyInfo != null) {
                // The price is appended as the raw string, unlike fuel cost and tax, so "680"
                // stays "680" with no decimal. The cabin line wraps the class code, e.g. "Y" gives
                // "舱位:Y舱".
                adultPriceText.setText("成人票\t￥" + agencyInfo.getDiscountPrice());
                cabinText.setText("舱位:" + agencyInfo.getClazzEn() + "舱");
            }
        }

    }

    /**
     * Static helper shared by both fee lines: the label is prefixed to the parsed amount, e.g.
     * label "机建费￥" with "120" gives "机建费￥120.0".
     */
    private static void setAmount(final TextView text, final String label, final String amount) {
        try {
            text.setText(label + Double.parseDouble(amount));
        } catch (final NumberFormatException e) {
            // A non-numeric amount keeps the layout text.
        } catch (final NullPointerException e) {
            // A missing amount keeps the layout text.
        }
    }

    private void initViews(final View view) {
        headerView = (FlightTicketHeaderView) view
                .findViewById(R.id.ticket_info_header_view);
        refundButton = view.findViewById(R.id.order_form_btn_refund);
        refundButton.setOnClickListener(this);
        cabinText = (TextView) view.findViewById(R.id.order_form_tv_cabin);
        adultPriceText = (TextView) view
                .findViewById(R.id.order_form_tv_adult_price);
        departureTaxText = (TextView) view
                .findViewById(R.id.order_form_tv_adult_departure);
        fuelCostText = (TextView) view
                .findViewById(R.id.order_form_tv_adult_fuel);

        // The header's trip-type indicator is hidden on this screen.
        headerView.setTypeWayVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.order_form_btn_refund:
            UiUtil.showAgencyRule(ticketInfo, null, false);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = this.getArguments();
        // getArguments is used directly, so this fragment has to be created with an arguments
        // bundle. Without the key, ticketInfo stays null and fillTicket changes nothing.
        if (arguments.containsKey(ONE_WAY_TICKET_KEY)) {
            ticketInfo = (TicketDetailInfo) arguments
                    .getSerializable(ONE_WAY_TICKET_KEY);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fill_order_one_way, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // fillTicket needs the views found by initViews, so the order matters.
        fillTicket();
    }

}
