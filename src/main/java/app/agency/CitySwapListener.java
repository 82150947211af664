/*
 * When the swap animation ends, exchanges MultipassFragment's departure and arrival cities and
 * rewrites both labels from the swapped fields.
 */
package app.agency;

import android.view.animation.Animation;

import com.jalrizo.yupbao.bean.City;

class CitySwapListener implements Animation.AnimationListener {
  final MultipassFragment fragment;

  CitySwapListener(MultipassFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The fields change only here, at animation end. Until then both the city fields and their
    // labels keep the old order.
    City temp = fragment.departureCity;
    fragment.departureCity = fragment.arriveCity;
    fragment.arriveCity = temp;
    fragment.departureCityView.setText(fragment.departureCity.getCityName());
    fragment.arriveCityView.setText(fragment.arriveCity.getCityName());
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
