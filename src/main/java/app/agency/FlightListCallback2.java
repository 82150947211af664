/*
 * Applies the result of a flight query filtered by a plan to TicketListFragment. It re-enables
 * navigation and the activity's action, reveals the content views, shifts the shown date when a
 * day button is pending, and replaces flightList with the returned flights. onSuccess casts the
 * response and delegates to onFlightListResponse. onFail shows the translated error both in the
 * fragment and as a toast.
 */
package app.agency;

import android.view.View;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetFlightListBySubInfoRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

import app.util.FormatUtils;
import app.util.UiUtil;

class FlightListCallback2 implements UmeCallback {
    final TicketListFragment fragment;

    FlightListCallback2(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    public void onFlightListResponse(GetFlightListBySubInfoRulerResp s2c) {
        fragment.resetSortState();
        // Status "2" only adds a toast; the list is still updated below.
        if ("2".equals(s2c.getStatus())) {
            UiUtil.showToast("没有符合该飞行计划的航班");
        }
        fragment.setNavigationEnabled(true);
        ((TicketDeatilActivity) fragment.activity).setActionEnabled(true);
        fragment.loadingView.setVisibility(View.GONE);
        // The content area is hidden while loading or after a failure. The first reply therefore
        // brings back the content and date bar and hides the failure view.
        if (fragment.detailContent.getVisibility() == View.GONE) {
            fragment.detailContent.setVisibility(View.VISIBLE);
            fragment.dateChoiceLayout.setVisibility(View.VISIBLE);
            fragment.failInfoView.setVisibility(View.GONE);
        }
        if (s2c != null) {
            fragment.onFlightListLoaded(s2c);
        }
        // When pendingActionId matches the beforeDay or nextDay id, flightDate moves by -1 or +1
        // day through addDaysToDate before it is shown, so a nextDay tap shows the following day.
        // A value of -1 leaves the date unchanged.
        if (fragment.pendingActionId != -1) {
            if (fragment.pendingActionId == R.id.beforeDay) {
                fragment.flightDate = FormatUtils.addDaysToDate(
                        fragment.flightDate, "-1");
            } else if (fragment.pendingActionId == R.id.nextDay) {
                fragment.flightDate = FormatUtils.addDaysToDate(
                        fragment.flightDate, "1");
            }
        }
        fragment.dateChoiceText.setText(fragment.flightDate);
        List<FlightDetailInfoToSub> flightDetailList = s2c.getFlightDetailList();
        // A non-empty list replaces flightList and hands the plan id, airports, date, discount and
        // class to adapter2. The list then scrolls back to the top.
        if (flightDetailList != null && flightDetailList.size() > 0) {
            fragment.flightList.clear();
            fragment.adapter2.setYFareAmount(s2c.getyFareAmount());
            fragment.adapter2.setQueryInfo(s2c.getPlanId(),
                    s2c.getDepartureAirport(), s2c.getArrivalAirport(),
                    s2c.getFlightDate(), s2c.getDiscount(),
                    s2c.getClazz());
            fragment.flightList.addAll(flightDetailList);
            fragment.adapter2.notifyDataSetChanged();
            fragment.listView.setSelection(0);
        } else {
            // A null list clears the rows silently; an empty list also shows the no-flight toast.
            if (flightDetailList != null && flightDetailList.size() == 0) {
                UiUtil.showToast(R.string.no_flight);
            }
            fragment.flightList.clear();
            fragment.adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(String obj) {
        fragment.showListOrFailure(UiUtil.translateError(obj), 0);
        fragment.setNavigationEnabled(true);
        FormatUtils.showToastByText(fragment.activity,
                UiUtil.translateError(obj));
    }

    @Override
    public void onSuccess(S2cParamInf obj) {
        onFlightListResponse((GetFlightListBySubInfoRulerResp) obj);
    }
}
