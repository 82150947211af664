/*
 * Forwards taps on the passenger list to the adapter, converting list positions to adapter
 * indexes.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择项点击监听
 */
class SelectPassengerItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPassengerListActivity activity;

    SelectPassengerItemClickListener(SelectPassengerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so subtracting the header count gives the adapter
        // index; with one header, tapping position 3 selects item 2.
        activity.adapter.onPassengerClicked(view, position - activity.listView.getHeaderViewsCount());
    }
}
