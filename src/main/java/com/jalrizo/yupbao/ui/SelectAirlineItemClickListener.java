/*
 * Toggles selection of one airline row, using the parent view stored in the tapped view's tag.
 * When isSearchFrom is set, it leaves the screen at once.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

/**
 * 列表项点击监听器
 */
class SelectAirlineItemClickListener implements View.OnClickListener {
    final SelectAirlineActivity.AirlineAdapter adapter;
    private final int position;

    SelectAirlineItemClickListener(SelectAirlineActivity.AirlineAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        View parent = (View) view.getTag();
        adapter.toggleSelection(parent, position);
        if (adapter.activity.isSearchFrom) {
            adapter.activity.onBackPressed();
        }
    }
}
