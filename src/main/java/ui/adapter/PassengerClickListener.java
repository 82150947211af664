/*
 * Sends the clicked view's tag, which is the row's convert view, and a fixed row position to
 * PassengerSelectAdapter.onPassengerClicked.
 */
package ui.adapter;

import android.view.View;

class PassengerClickListener implements View.OnClickListener {
    final PassengerSelectAdapter adapter;
    private final int position;

    PassengerClickListener(PassengerSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onPassengerClicked((View) v.getTag(), position);
    }
}
