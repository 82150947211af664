/*
 * Shows the order summary of a round trip. Two TicketDetailInfo objects arrive as Serializable
 * arguments and are read in onCreate. onViewCreated then finds the views and fills, for each leg,
 * the date, the route, the flight number with price and an underlined rule link. Tapping a rule
 * link opens the agency rule for that leg, and tapping the content area starts
 * FillOrderMultTicketInfoActivity with the same argument bundle.
 */
package app.agency;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.ui.FillOrderMultTicketInfoActivity;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import app.util.FormatUtils;
import app.util.UiUtil;
import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;

public class MultipassOrderFragment extends BaseTitleFragment implements android.view.View.OnClickListener {
    private Bundle arguments;

    private TicketDetailInfo goTicket;

    private TicketDetailInfo backTicket;

    /**
     * Looks up cities by airport code, turning departure and arrival codes into the city names
     * shown on the route lines.
     */
    private CityRepository airportHelper;

    private TextView goRuleText;

    private TextView backRuleText;

    private TextView backTimeText;

    private TextView backRouteText;

    private TextView backPriceText;

    private TextView goTimeText;

    private TextView goRouteText;

    private TextView goPriceText;

    private View contentView;

    /**
     * Argument keys for the outbound and return tickets; callers have to supply both for
     * fillTickets to show anything.
     */
    public static final String MULTIPASS_TICKET_KEY = "multipass_ticket_info";

    public static final String BACK_TICKET_KEY = "back_ticket_info";

    private void fillTickets() {
        // Both legs are required; if either is absent, every field keeps its layout text.
        if (goTicket != null && backTicket != null) {
            final AgentInfoBean goAgencyInfo = goTicket.getAgencyInfo();
            final AgentInfoBean backAgencyInfo = backTicket.getAgencyInfo();
            final FlightDetailInfoToSub goSubInfo = goTicket.getFlightDetailInfoToSub();
            final FlightDetailInfoToSub backSubInfo = backTicket.getFlightDetailInfoToSub();

            System.out.println(goSubInfo.getFlightTime());
            goTimeText.setText(FormatUtils.formatDateLabel(false, goSubInfo.getFlightDate()));
            // The route reads as departure city, a dash, arrival city, then a tab, for example
            // "CityA—CityB\t".
            goRouteText.setText(airportHelper.getCityByCode(goTicket.getDepartureAirport()).getCityName()
                    + "—" + airportHelper.getCityByCode(goTicket.getArrivalAirport()).getCityName() + "\t");
            // Both prices share one try block. A non-numeric outbound price therefore skips the
            // return price too, while a bad return price leaves the outbound one set. The parsed
            // double prints with a decimal, e.g. flight "XX123" at "680" gives "XX123\t\t￥680.0".
            try {
                goPriceText.setText(goSubInfo.getFlightNo() + "\t\t"
                        + '￥'
                        + Double.parseDouble(goAgencyInfo.getDiscountPrice()));
                backPriceText.setText(backSubInfo.getFlightNo() + "\t\t"
                        + '￥'
                        + Double.parseDouble(backAgencyInfo.getDiscountPrice()));
            } catch (final NumberFormatException e) {
                Log.e(tag, e.getMessage());
            }

            backTimeText.setText(FormatUtils.formatDateLabel(false, backSubInfo.getFlightDate()));
            backRouteText
                    .setText(airportHelper.getCityByCode(backTicket.getDepartureAirport()).getCityName()
                            + "—"
                            + airportHelper.getCityByCode(backTicket.getArrivalAirport()).getCityName()
                            + "\t");

            // One Spanned is built from the string resource wrapped in <u> and is shared by both
            // rule links.
            Spanned html = Html.fromHtml("<u>" + getString(R.string.back_or_change_rule) + "</u>");
            goRuleText.setText(html);
            backRuleText.setText(html);
        }
    }

    private void initViews(final View view) {
        contentView = view.findViewById(R.id.order_content_view);
        goTimeText = (TextView) view
                .findViewById(R.id.order_mult_tv_go_time);
        goPriceText = (TextView) view
                .findViewById(R.id.order_mult_tv_go_price);
        goRouteText = (TextView) view
                .findViewById(R.id.order_mult_tv_go_city_info);
        goRuleText = (TextView) view
                .findViewById(R.id.order_mult_tv_go_rule);

        backTimeText = (TextView) view
                .findViewById(R.id.order_mult_tv_back_time);
        backPriceText = (TextView) view
                .findViewById(R.id.order_mult_tv_back_price);
        backRouteText = (TextView) view
                .findViewById(R.id.order_mult_tv_back_city_info);
        backRuleText = (TextView) view
                .findViewById(R.id.order_mult_tv_back_rule);

        goRuleText.setOnClickListener(this);
        backRuleText.setOnClickListener(this);
        // This fragment is the click handler for all three views, and onClick tells them apart by
        // id.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        TicketDetailInfo info = null;
        // info stays null for the content view, so only the two rule links reach showAgencyRule.
        switch (v.getId()) {
        case R.id.order_content_view:
            final Intent intent = new Intent(activity,
                    FillOrderMultTicketInfoActivity.class);
            // Forwards the whole argument bundle, so the next screen receives both tickets under
            // the same keys.
            intent.putExtras(arguments);
            startActivity(intent);
            break;

        case R.id.order_mult_tv_go_rule:
            info = goTicket;
            break;

        case R.id.order_mult_tv_back_rule:
            info = backTicket;
            break;

        default:
            break;
        }
        if (info != null) {
            UiUtil.showAgencyRule(info, null, false);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = this.getArguments();
        // Relies on activity having been set in onAttach, which Android calls before onCreate.
        airportHelper = new CityRepositoryImpl(activity);
        if (arguments != null && arguments.containsKey(MULTIPASS_TICKET_KEY)) {
            goTicket = (TicketDetailInfo) arguments
                    .getSerializable(MULTIPASS_TICKET_KEY);
        }
        if (arguments != null && arguments.containsKey(BACK_TICKET_KEY)) {
            backTicket = (TicketDetailInfo) arguments
                    .getSerializable(BACK_TICKET_KEY);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fill_order_multipass, container, false);
    }

    @TargetApi(17)
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // fillTickets writes into the views that initViews looks up, so initViews has to come
        // first.
        fillTickets();
    }

}
