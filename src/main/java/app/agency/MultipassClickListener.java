/*
 * Handles clicks on MultipassFragment's swap control and round-trip search button. The swap
 * animates the labels and rotates the control's first child, and CitySwapListener exchanges the
 * cities when the animation ends.
 */
package app.agency;

import android.view.View;
import android.widget.LinearLayout;

import analytics.Analytics;
import app.util.AnimationUtils2;
import app.util.AppUtils;
import app.util.UiUtil;
import com.jalrizo.yupbao.R;

class MultipassClickListener implements View.OnClickListener {
  final MultipassFragment fragment;

  MultipassClickListener(MultipassFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.change: {
        AnimationUtils2.animateMoveBetween(fragment.arriveCityView, fragment.departureCityView, fragment.swapListener);
        LinearLayout target = (LinearLayout) v;
        AnimationUtils2.rotate180(target.getChildAt(0));
        break;
      }
      case R.id.search_ticket_btn_multipass: {
        // A search needs a network connection and a departure date that is not past. Only then is
        // the event logged and the detail screen opened.
        if (AppUtils.isNetworkAvailable()) {
          if (fragment.isDateValid()) {
            Analytics.onEvent(fragment.activity, "search_ticket_multipass");
            fragment.openTicketDetail();
          }
        } else {
          UiUtil.showToast(fragment.activity.getString(R.string.no_network));
        }
        break;
      }
    }
  }
}
