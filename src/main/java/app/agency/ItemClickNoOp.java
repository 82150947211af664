/*
 * Item click listener for AgencyTicketInfoFragment whose onItemClick leaves every click without
 * effect.
 */
package app.agency;

import android.view.View;
import android.widget.AdapterView;

class ItemClickNoOp implements android.widget.AdapterView.OnItemClickListener {
    final AgencyTicketInfoFragment owner;

    ItemClickNoOp(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterview, final View view, final int i,
            final long l) {
    }
}
