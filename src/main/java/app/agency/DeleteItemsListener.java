/*
 * Receives the list positions to drop after the dismiss animation. Each position becomes a
 * grabList index by subtracting the header views: position 3 with one header removes index 2. The
 * adapter is then refreshed once.
 */
package app.agency;

import android.widget.AbsListView;

import ui.listener.ListPositionListener;

class DeleteItemsListener implements ListPositionListener {
    final TicketGrabFragment fragment;

    DeleteItemsListener(TicketGrabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionsChanged(AbsListView absListView, int[] positions) {
        for (int position : positions) {
            int realPosition = position - fragment.listView.getHeaderViewsCount();
            fragment.grabList.remove(realPosition);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
