/*
 * Fills TicketGrabFragment.grabList from the grab list reply, and ends the refresh spinner on both
 * a reply and a network error.
 */
package app.agency;

import com.android.volley.VolleyError;
import com.jalrizo.yupbao.net.response.GrabListResponse;

import app.util.UiUtil;
import net.rentarex.VolleyErrorListener;

class GrabListCallback extends VolleyErrorListener {
    final TicketGrabFragment fragment;

    GrabListCallback(TicketGrabFragment fragment) {
        this.fragment = fragment;
    }

    public void onGrabListLoaded(GrabListResponse res) {
        fragment.refreshLayout.refreshComplete();
        // A null reply only stops the spinner. Code 999999 replaces the whole list in place. Any
        // other code shows the server message as a toast and keeps the old rows.
        if (res != null) {
            final String returnCode = res.returnCode;
            if ("999999".equals(returnCode)) {
                fragment.grabList.clear();
                fragment.grabList.addAll(res.getList());
                fragment.adapter.notifyDataSetChanged();
            } else {
                UiUtil.showToast(res.getReturnMsg());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The base listener's error handling runs before the spinner is stopped.
        super.onErrorResponse(error);
        fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void onResponse(Object response) {
        onGrabListLoaded((GrabListResponse) response);
    }
}
