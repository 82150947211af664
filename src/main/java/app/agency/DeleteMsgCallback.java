/*
 * Handles the server reply to deleting the message at one fixed list position. A reply with status
 * 1 asks the owning fragment to delete that single position; any other status goes through onFail
 * and shows a translated error toast. The progress indicator is dismissed on both paths.
 */
package app.agency;

import app.util.UiUtil;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteMsgRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteMsgCallback implements UmeCallback {
    final MessageListFragment owner;
    /** deleted item's position */
    private final int position;

    DeleteMsgCallback(MessageListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void handleDeleteResult(DeleteMsgRulerResp resp) {
        UiUtil.dismissProgress();
        if (resp.getStatus() == 1) {
            List<Integer> positions = new ArrayList<Integer>();
            // Wrapped in a one-element list because deleteMessages takes a list of positions.
            positions.add(position);
            owner.deleteMessages(positions);
        } else {
            onFail("");
        }
    }


    @Override public void onFail(String error) {
        UiUtil.showToast(UiUtil.translateError(error));
        UiUtil.dismissProgress();
    }

    @Override public void onSuccess(S2cParamInf info) {
        handleDeleteResult((DeleteMsgRulerResp) info);
    }
}
