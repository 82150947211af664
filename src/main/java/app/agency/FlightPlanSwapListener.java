/*
 * When the swap animation ends, exchanges FlightSubscribeFragment's departure and arrival cities
 * and refreshes both labels. It then prints the departure label's text and visibility to standard
 * output.
 */
package app.agency;

import android.view.animation.Animation;

import com.jalrizo.yupbao.bean.City;

class FlightPlanSwapListener implements Animation.AnimationListener {
  final FlightSubscribeFragment fragment;

  FlightPlanSwapListener(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The swap goes through temp, and both labels are set afterwards from the swapped fields, so
    // text and data stay in step.
    City temp = fragment.departureCity;
    fragment.departureCity = fragment.arriveCity;
    fragment.arriveCity = temp;

    // Set city names
    fragment.departureCityView.setText(fragment.departureCity.getCityName());
    fragment.arriveCityView.setText(fragment.arriveCity.getCityName());
    System.out.println("" + fragment.departureCityView.getText());
    System.out.println("" + fragment.departureCityView.getVisibility());
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
