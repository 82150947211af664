/*
 * Callback that receives a list view together with an array of positions.
 */
package ui.listener;

import android.widget.AbsListView;

public interface ListPositionListener {

	public void onPositionsChanged(AbsListView listview, int[] position);

}
