/*
 * Runs after the wheel's delay: it confirms the picked item on the fragment first, then dismisses
 * the popup dialog.
 */
package app.agency;

class DismissRunnable implements Runnable {
  final WheelScrollListener owner;

  DismissRunnable(WheelScrollListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.confirmSelection();
    owner.fragment.popupDialog.dismiss();
  }
}
