/*
 * Fills PassengerListFragment's passengers from a traveller list reply, replacing the old entries
 * in place and notifying the adapter. The refresh indicator ends on both success and error, and a
 * null reply keeps the current list.
 */
package com.jalrizo.yupbao.ui.more;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.net.response.PassengerListResponse;

import net.rentarex.VolleyErrorListener;

class PassengerListResponseCallback extends VolleyErrorListener {

    final PassengerListFragment fragment;

    PassengerListResponseCallback(PassengerListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handlePassengerList((PassengerListResponse) response);
    }

    public void handlePassengerList(PassengerListResponse response) {

        fragment.refreshLayout.refreshComplete();
        if (response != null) {
            // Cleared and refilled rather than reassigned, since the adapter holds this same list.
            fragment.passengers.clear();
            fragment.passengers.addAll(response.traveller);
            fragment.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        fragment.refreshLayout.refreshComplete();
    }
}
