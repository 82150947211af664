/*
 * Handles the server reply to a grab switch request sent by TicketGrabFragment.cancelGrab, and
 * removes or updates the row at the stored position.
 */
package app.agency;

import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import app.util.UiUtil;
import net.rentarex.VolleyErrorListener;

class CancelGrabCallback extends VolleyErrorListener {
    final TicketGrabFragment fragment;
    private final int actionType;
    private final int position;

    CancelGrabCallback(TicketGrabFragment fragment, int actionType, int position) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.position = position;
    }

    public void onCancelResponse(BaseResponse res) {
        UiUtil.dismissProgress();
        // The progress dialog is dismissed on every reply that reaches here. Nothing else changes
        // unless the reply carries return code 999999.
        if (res != null
                && "999999".equals(res.returnCode)) {
            // Type 6 comes from the delete confirmation and animates the row away. Type 2 comes
            // from the swipe menu on a grabbing plan and sets that item's status to 2 in place.
            if (actionType == 6) {
                List<Integer> positions = new ArrayList<Integer>();
                positions.add(position);
                fragment.deleteItems(positions);
            } else if (actionType == 2) {
                TicketGrabInfo item = (TicketGrabInfo) fragment.adapter.getItem(position);
                item.setStatus(2);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponse(Object response) {
        onCancelResponse((BaseResponse) response);
    }
}
