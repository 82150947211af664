/*
 * On a wheel click, scrolls the fragment's wheel to that item with animation. A click on item 0
 * also schedules DismissRunnable.
 */
package app.agency;

import android.os.Handler;

import com.alnolia.wheel.widget.OnWheelClickedListener;
import com.alnolia.wheel.widget.WheelView;

class WheelScrollListener implements OnWheelClickedListener {
  final FlightSubscribeFragment fragment;

  WheelScrollListener(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClicked(WheelView wheel, int index) {
    // Only item 0 leads to confirm-and-dismiss, after 500 ms. Other clicks just move the wheel.
    if (index == 0) {
      // 延迟后 退出
      new Handler().postDelayed(new DismissRunnable(this), 500);
    }
    fragment.wheelView.setCurrentItem(index, true);

  }
}
