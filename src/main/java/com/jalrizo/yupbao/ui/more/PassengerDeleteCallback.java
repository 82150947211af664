/*
 * Handles the server reply to deleting one passenger. It hides the progress indicator and shows
 * the returned message. When the return code equals "999999", it removes the entry at the stored
 * position from the list fragment.
 */
package com.jalrizo.yupbao.ui.more;

import com.jalrizo.yupbao.net.response.BaseResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

class PassengerDeleteCallback extends VolleyErrorListener {
    private final int position;
    final PassengerListFragment fragment;

    PassengerDeleteCallback(PassengerListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void handleResponse(BaseResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            UiUtil.showToast(response.returnMsg);
            if (response.returnCode.equals("999999")) {
                // deletePassengers takes a list of positions, so the single position is wrapped in
                // a one-element list.
                List<Integer> list = new ArrayList<Integer>();
                list.add(position);
                fragment.deletePassengers(list);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((BaseResponse) response);
    }
}
