/*
 * Whenever the picker dialog closes, resets the fragment's filter type to NONE and clears its
 * popupDialog reference.
 */
package app.agency;

import android.content.DialogInterface;

class PickerDismissListener implements DialogInterface.OnDismissListener {
  final FlightSubscribeFragment fragment;

  PickerDismissListener(FlightSubscribeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    fragment.filterType = FlightSubscribeFragment.FilterType.NONE;
    fragment.popupDialog = null;
  }
}
