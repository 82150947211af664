/*
 * Confirm-button listener for the delete dialog shown by TicketGrabFragment.confirmDelete. On
 * click it sends the switch request with action type 6, and CancelGrabCallback then removes the
 * row at the captured position.
 */
package app.agency;

import android.view.View;

import com.jalrizo.yupbao.model.TicketGrabInfo;

class DeleteConfirmListener implements View.OnClickListener {
    final TicketGrabFragment fragment;
    private final int position;
    private final TicketGrabInfo grabInfo;

    DeleteConfirmListener(TicketGrabFragment fragment, int position, TicketGrabInfo grabInfo) {
        this.fragment = fragment;
        this.position = position;
        this.grabInfo = grabInfo;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelGrab(position, grabInfo.getPlanId(), 6);
    }
}
