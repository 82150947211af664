/*
 * Click handler for the subscribe icon of AgencyTicketInfoFragment that toggles the subscription.
 * isSub "0" starts addSubscription and "1" starts deleteSubscription; a null flight or any other
 * value does nothing.
 */
package app.agency;

import android.view.View;

class SubscribeClickListener implements android.view.View.OnClickListener {
    final AgencyTicketInfoFragment owner;

    SubscribeClickListener(final AgencyTicketInfoFragment agencyticketinfofragment) {
        owner = agencyticketinfofragment;
    }

    @Override
    public void onClick(final View view) {
        if (owner.flightInfo != null) {
            if ("0".equals(owner.flightInfo.getIsSub())) {
                owner.addSubscription();
                return;
            }
            if ("1".equals(owner.flightInfo.getIsSub())) {
                owner.deleteSubscription();
                return;
            }
        }
    }
}
