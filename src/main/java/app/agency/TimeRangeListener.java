/*
 * Writes the range selector's start and end hours into the fragment's two time labels as
 * zero-padded "HH:00" text.
 */
package app.agency;

import com.jalrizo.yupbao.view.TimeRangeSelectorView;

class TimeRangeListener implements TimeRangeSelectorView.OnRangeChangedListener {
  final FlightSubscribeFragment fragment;

  TimeRangeListener(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStartChanged(int hour) {
    StringBuilder builder = new StringBuilder();
    // Hours below 10 get a leading zero: 7 gives "07:00", while 14 gives "14:00".
    if (hour < 10) {
      builder.append("0");
    }
    builder.append(hour).append(":00");
    fragment.startTimeView.setText(builder.toString());
  }

  @Override
  public void onEndChanged(int hour) {
    StringBuilder builder = new StringBuilder();
    if (hour < 10) {
      builder.append("0");
    }
    builder.append(hour).append(":00");
    fragment.endTimeView.setText(builder.toString());
  }
}
