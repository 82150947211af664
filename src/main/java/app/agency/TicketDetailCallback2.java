package app.agency;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetTicketDetailWFResp;
import com.mileno.http.callback.UmeCallback;

/**
 * Detail callback whose handlers ignore both success and failure. The cast in onSuccess still
 * throws if the response is of another type.
 */
class TicketDetailCallback2 implements UmeCallback {
    final AgencyTicketInfoFragment owner;

    TicketDetailCallback2(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    public void handleDetail(final GetTicketDetailWFResp response) {
        
    }

    @Override
    public void onFail(final String error) {
    }

    @Override
    public void onSuccess(final S2cParamInf response) {
        handleDetail((GetTicketDetailWFResp) response);
    }
}
