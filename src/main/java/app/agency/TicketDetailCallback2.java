/*
 * Receives round-trip ticket details for AgencyTicketInfoFragment and refills its agent lists.
 * Network failures and a reply without an agent list both end in the fragment's showError.
 */
package app.agency;

import android.view.View;

import com.google.gson.Gson;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetTicketDetailWFResp;
import com.mileno.http.callback.UmeCallback;

/**
 * Detail callback of a round-trip combination (MileNo 2000098): fills the agent lists like
 * TicketDetailCallback does for one flight. The cast in onSuccess still throws if the response is
 * of another type.
 */
class TicketDetailCallback2 implements UmeCallback {
    final AgencyTicketInfoFragment owner;

    TicketDetailCallback2(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    public void handleDetail(final GetTicketDetailWFResp response) {
        // Tabs, loading view and content view are updated before the checks, so the loading view
        // is hidden even when the reply leads to an error.
        owner.updateTabs();
        owner.loadingView.setVisibility(View.GONE);
        owner.contentView.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        // Converts the response to TicketDetailInfo by serialising it to JSON and reading it back,
        // which copies the fields whose names match.
        TicketDetailInfo ticketDetailInfo = gson.fromJson(gson.toJson(response), TicketDetailInfo.class);
        if (response == null || response.getAgentList() == null) {
            onFail("服务器异常");
        } else {
            // All three lists are cleared before filterAgents runs, so agents from an earlier load
            // do not stay beside the new ones.
            owner.agentList.clear();
            owner.touristAgents.clear();
            owner.firstClassAgents.clear();
            owner.filterAgents(response.getAgentList());
            // The adapter receives the current time in milliseconds along with the new detail,
            // then redraws.
            owner.agentAdapter.setRequestTime(System.currentTimeMillis());
            owner.agentAdapter.setTicketDetail(ticketDetailInfo);
            owner.agentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(final String error) {
        owner.showError(error);
    }

    @Override
    public void onSuccess(final S2cParamInf response) {
        handleDetail((GetTicketDetailWFResp) response);
    }
}
