/*
 * Runs the delete for one list position, passed on unchanged, header rows included, to deleteItem.
 */
package ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final FlightPlanAdapter owner;
	private final int position;

	DeleteClickListener(FlightPlanAdapter flightPlanAdapter, int position) {
		owner = flightPlanAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		owner.deleteItem(position);
	}
}
