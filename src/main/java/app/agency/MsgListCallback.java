/*
 * Applies a fetched message list to the owning fragment. A non-empty list replaces the messages,
 * is sorted with CreateTimeComparator, turns off select and edit mode and resets the action
 * button; an empty list shows a toast and the empty layout. A null list only ends the refresh, and
 * a failure shows a translated toast and also ends it.
 */
package app.agency;

import android.util.Log;
import android.view.View;

import com.jalrizo.yupbao.R;
import app.util.FormatUtils;
import app.util.UiUtil;
import ui.adapter.MessageAdapter;
import com.mileno.data.MsgDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.GetMsgListRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.Collections;
import java.util.List;

class MsgListCallback implements UmeCallback {
    final MessageListFragment owner;

    MsgListCallback(MessageListFragment owner) {
        this.owner = owner;
    }

    public void handleMsgList(GetMsgListRulerResp response) {
        // Ends the refresh indicator first, so it stops even when the list is null.
        owner.refreshLayout.refreshComplete();
        List<MsgDetailInfoBean> msgList = response.getMsgList();
        if (msgList != null) {
            Log.i("info test", msgList.size() + "");
            // Messages are cleared only once a non-null list has arrived, so a null list keeps the
            // old items on screen.
            owner.messages.clear();
            if (msgList.size() > 0) {
                owner.messages.addAll(msgList);
                // The comparator is an inner class of the fragment, so it is created through the
                // owner instance.
                Collections.sort(owner.messages, owner.new CreateTimeComparator());
                ((MessageAdapter) owner.adapter).setSelectMode(false);
                owner.editMode = false;
                owner.actionButton.setText("编辑");
                owner.nullLayout.setVisibility(View.GONE);
            } else {
                UiUtil.showToast(owner.getString(R.string.no_message));
                owner.nullLayout.setVisibility(View.VISIBLE);
            }
            // Runs for empty lists too, so the cleared messages disappear from the list.
            owner.adapter.notifyDataSetChanged();
        }

    }

    @Override public void onFail(String error) {
        FormatUtils.showToastByText(owner.activity, UiUtil.translateError(error));
        owner.refreshLayout.refreshComplete();
    }



    @Override public void onSuccess(S2cParamInf info) {
        handleMsgList((GetMsgListRulerResp) info);
    }
}
