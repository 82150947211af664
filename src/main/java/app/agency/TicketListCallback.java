/*
 * Applies one page of the general ticket list reply to TicketListFragment, paging by pageIndex. It
 * resets the sort state, re-enables the activity's action and navigation, shows the summary, and
 * moves the date when a day button is pending. Page 1 replaces flightList; later pages append to
 * it. Status "2" with no pending day action shows a toast and closes the activity 400 ms later
 * through FinishActivityTask. onFail shows the translated error in the fragment and as a toast.
 */
package app.agency;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.TicketDeatilActivity;
import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetTicketListRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

import app.util.FormatUtils;
import app.util.UiUtil;

class TicketListCallback implements UmeCallback {
    final TicketListFragment fragment;

    TicketListCallback(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    public void onTicketListLoaded(GetTicketListRulerResp s2c) {
        fragment.resetSortState();
        if (fragment.failInfoView.getVisibility() != View.GONE) {
            fragment.failInfoView.setVisibility(View.GONE);
        }
        TicketDeatilActivity act = (TicketDeatilActivity) fragment.activity;
        act.setActionEnabled(true);
        // An empty status only shows a no-data toast and continues. Status "2" shows a toast. If
        // no day button is pending, it also schedules the activity to close and returns, leaving
        // the list untouched.
        if (!TextUtils.isEmpty(s2c.getStatus())) {
            if ("2".equals(s2c.getStatus())) {
                if (fragment.pendingActionId == -1) {
                    UiUtil.showToast("没有符合条件的航班");
                    new Handler().postDelayed(new FinishActivityTask(this), 400);
                    return;
                }
                UiUtil.showToast("没有符合条件的航班");
            }
        } else {
            UiUtil.showToast("暂无航班数据");
            act.setActionEnabled(true);
        }
        fragment.setNavigationEnabled(true);
        fragment.showTicketSummary(s2c);
        List<FlightDetailInfoToSub> flightDetailList = s2c.getFlightDetailList();
        // Only the first page hides the loading view, reveals the content and shows a toast for an
        // empty list.
        if ("1".equals(fragment.pageIndex)) {
            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.detailContent.getVisibility() == View.GONE) {
                fragment.detailContent.setVisibility(View.VISIBLE);
                fragment.dateChoiceLayout.setVisibility(View.VISIBLE);
            }
            if (flightDetailList != null && flightDetailList.size() == 0) {
                UiUtil.showToast(R.string.no_flight);
            }
        }

        // The day shift applies only to page 1: beforeDay moves flightDate one day back through
        // addDaysToDate with "-1".
        if (fragment.pendingActionId != -1 && "1".equals(fragment.pageIndex)) {
            if (fragment.pendingActionId == R.id.beforeDay) {
                fragment.flightDate = FormatUtils.addDaysToDate(
                        fragment.flightDate, "-1");
            } else if (fragment.pendingActionId == R.id.nextDay) {
                fragment.flightDate = FormatUtils.addDaysToDate(
                        fragment.flightDate, "1");
            }
        }
        fragment.dateChoiceText.setText(fragment.flightDate);
        // initialPageIndex takes the page count from the reply.
        fragment.initialPageIndex = s2c.getPageCount();
        if (flightDetailList != null && flightDetailList.size() > 0) {
            // Page 1 clears the rows before adding them. The query info uses plan id "0" and
            // discount "ALL" instead of values from the reply.
            if ("1".equals(fragment.pageIndex)) {
                fragment.flightList.clear();
            }
            fragment.adapter2.setYFareAmount(s2c.getyFareAmount());
            fragment.adapter2.setQueryInfo("0", s2c.getDepartureAirport(),
                    s2c.getArrivalAirport(), s2c.getFlightDate(), "ALL",
                    s2c.getClazz());
            fragment.flightList.addAll(flightDetailList);
            fragment.adapter2.notifyDataSetChanged();
            fragment.listView.setSelection(0);
        } else if ("1".equals(fragment.pageIndex)) {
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
        onTicketListLoaded((GetTicketListRulerResp) obj);
    }
}
