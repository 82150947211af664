/*
 * Receives the reply to a message delete request sent by MessageAdapter.deleteMessage, and keeps
 * the list position it was created for. onSuccess casts the reply to DeleteMsgRulerResp. Any
 * status other than 1 goes to onFail with the fixed text "删除失败", and onFail shows the translated
 * error as a toast.
 */
package ui.adapter;

import app.util.UiUtil;

import com.mileno.data.s2c.S2cParamInf;
import com.mileno.data.s2c.impl.DeleteMsgRulerResp;
import com.mileno.http.callback.UmeCallback;

import java.util.ArrayList;
import java.util.List;

class DeleteMessageCallback implements UmeCallback {
	final MessageAdapter adapter;
	private final int position;

	DeleteMessageCallback(MessageAdapter messageAdapter, int position) {
		super();
		this.adapter = messageAdapter;
		this.position = position;
	}

	public void handleDeleteResult(DeleteMsgRulerResp deleteMsgRulerResp) {
		if (deleteMsgRulerResp.getStatus() == 1) {
			List<Integer> temp = new ArrayList<Integer>();
			temp.add(position);
		} else {
			onFail("删除失败");
		}
	}

	@Override
	public void onFail(String msg) {
		UiUtil.showToast(UiUtil.translateError(msg));
	}

	@Override
	public void onSuccess(S2cParamInf data) {
		handleDeleteResult((DeleteMsgRulerResp) data);
	}
}
