/*
 * Loads the passenger list for the selection screen. On success it rebuilds the list from the
 * server's travellers and marks those already chosen. On failure it empties the list and falls
 * back to the selected passengers. Both paths then add pending passengers and end the refresh.
 */
package com.jalrizo.yupbao.ui;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.net.response.PassengerListResponse;

import net.rentarex.VolleyErrorListener;
import app.util.UiUtil;

class PassengerListCallback extends VolleyErrorListener {
    final SelectPassengerListActivity activity;

    PassengerListCallback(SelectPassengerListActivity activity) {
        super();
        this.activity = activity;
    }

    public void handlePassengerList(PassengerListResponse response) {
        UiUtil.dismissProgress();
        if (response != null) {
            activity.passengerList.clear();
            // 恢复已选乘机人的选中状态
            for (Passenger p : response.traveller) {
                // selectedMap keys are the certificate type followed by the number, e.g. type 1
                // and number "A123" give "1A123". Entries whose isApp() is true are not marked
                // selected.
                if (activity.selectedMap.containsKey(String.valueOf(p.getCertificateType()) + p.getCertificateNo()) && !activity.selectedMap.get(String.valueOf(p.getCertificateType()) + p.getCertificateNo()).isApp()) {
                    p.setSelected(true);
                }
            }
            activity.passengerList.addAll(response.traveller);

            activity.addPendingPassengers();
            activity.refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.passengerList.clear();
        // Selected passengers are copied into the pending list only when that list is empty, so
        // they are not added twice.
        if (activity.selectedMap.size() > 0 && activity.pendingPassengers.isEmpty()) {
            for (String cid : activity.selectedMap.keySet()) {
                activity.pendingPassengers.add(activity.selectedMap.get(cid));
            }
        }
        activity.addPendingPassengers();
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onResponse(Object response) {
        handlePassengerList((PassengerListResponse) response);
    }
}
