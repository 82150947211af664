/*
 * Removes passengers from the fragment's list once the list view reports which positions to drop,
 * then refreshes the adapter.
 */
package com.jalrizo.yupbao.ui.more;

import android.widget.AbsListView;

import ui.listener.ListPositionListener;

class DeletePassengersListener implements ListPositionListener {

    final PassengerListFragment fragment;

    DeletePassengersListener(PassengerListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPositionsChanged(AbsListView view, int[] positions) {
        for (int p : positions) {
            // Positions include header rows; with one header, position 3 removes passengers index
            // 2.
            fragment.passengers.remove(p - fragment.listView4.getHeaderViewsCount());
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
