/*
 * Click handler that clears the ticket list's pending action by setting pendingActionId to -1,
 * then reloads the list through loadData.
 */
package app.agency;

import android.view.View;

class ClearSelectionListener implements android.view.View.OnClickListener {
    final TicketListFragment owner;

    ClearSelectionListener(final TicketListFragment ticketlistfragment) {
        owner = ticketlistfragment;
    }

    @Override
    public void onClick(final View view) {
        owner.pendingActionId = -1;
        owner.loadData();
    }
}
