/*
 * Removes the messages at the reported list positions from the owning fragment's data and
 * refreshes the adapter.
 */
package app.agency;

import android.widget.AbsListView;

import ui.adapter.MessageAdapter;
import ui.listener.ListPositionListener;

class SwipeDeleteListener implements ListPositionListener {
    final MessageListFragment owner;

    SwipeDeleteListener(MessageListFragment owner) {
        this.owner = owner;
    }

    @Override public void onPositionsChanged(AbsListView listView, int[] positions) {
        for (int i : positions) {
            // Reported positions count the list's header rows, so the header count is subtracted
            // to get the index in messages.
            owner.messages.remove(i - owner.listView3.getHeaderViewsCount());
        }
        ((MessageAdapter) owner.adapter).notifyDataSetChanged();
    }
}
