package app.agency;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetTicketDetailRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.List;

class TicketDetailCallback implements UmeCallback {
  final AgencyTicketInfoFragment fragment;

  TicketDetailCallback(AgencyTicketInfoFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * A response with no flight number and no agent list counts as a server error. A null response
   * counts as a server error too.
   */
  public void handleResponse(GetTicketDetailRulerResp getTicketDetailRulerResp) {
    // The tabs and visibility are updated before the error check, so the content view is shown
    // even when onFail follows.
    fragment.updateTabs();
    fragment.isBackTracking = true;
    fragment.loadingView.setVisibility(View.GONE);
    fragment.contentView.setVisibility(View.VISIBLE);

    // Converts the SDK response to the app's model by round-tripping through JSON. Only fields
    // with matching names carry over.
    Gson gson = new Gson();
    String json = gson.toJson(getTicketDetailRulerResp);
    TicketDetailInfo ticketDetailInfo = gson.fromJson(json, TicketDetailInfo.class);
    if (getTicketDetailRulerResp == null || (TextUtils.isEmpty(getTicketDetailRulerResp.getFlightNo())
        && getTicketDetailRulerResp.getAgentList() == null)) {
      onFail("服务器异常");
    } else {
      List<AgentInfoBean> agentInfoBeans = getTicketDetailRulerResp.getAgentList();
      // All three lists are cleared before filterAgents refills them, so results from a previous
      // response do not pile up.
      fragment.agentList.clear();
      fragment.touristAgents.clear();
      fragment.firstClassAgents.clear();
      fragment.filterAgents(agentInfoBeans);
      fragment.agentAdapter.setRequestTime(System.currentTimeMillis());
      fragment.agentAdapter.setTicketDetail(ticketDetailInfo);
      fragment.agentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onSuccess(S2cParamInf s2cParamInf) {
    handleResponse((GetTicketDetailRulerResp) s2cParamInf);
  }

  @Override
  public void onFail(String msg) {
    fragment.showError(msg);
  }
}
