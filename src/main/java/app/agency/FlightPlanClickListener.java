/*
 * Handles two buttons on the flight-plan screen. The swap control animates the city labels and
 * rotates its icon, and the fragment's animation listener does the actual data swap. The search
 * button either runs a ticket search or adds a subscription.
 */
package app.agency;

import android.view.View;
import android.widget.LinearLayout;

import analytics.Analytics;
import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.R;

class FlightPlanClickListener implements View.OnClickListener {
  final FlightSubscribeFragment fragment;

  FlightPlanClickListener(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.change: {
        AnimationUtils2.animateMoveBetween(fragment.arriveCityView, fragment.departureCityView, fragment.animationListener);
        LinearLayout target = (LinearLayout) v;
        AnimationUtils2.rotate180(target.getChildAt(0));
        break;
      }
      case R.id.searchTicketBtn: {
        // The search button needs a network connection and a passing validateDate. If either
        // fails, nothing is sent and no analytics event is logged.
        if (AppUtils.isNetworkAvailable()) {
          if (fragment.validateDate()) {
            String action;
            if (fragment.isSearchMode) {
              action = "search_ticket";
              fragment.searchTickets();
            } else {
              // When isQueryArea is true, the flight-number subscription runs; otherwise the area
              // one runs. The event name recorded matches whichever action ran.
              if (fragment.isQueryArea) {
                action = "add_plan_flight_number";
                fragment.addFlightNoSubscription();
              } else {
                action = "add_plan_area";
                fragment.addAreaSubscription();
              }
            }
            Analytics.onEvent(fragment.activity, action);
          }

        } else {
          UiUtil.showToast(fragment.activity.getString(R.string.no_network));
        }
        break;
      }
    }
  }
}
