/*
 * Relays scroll events to the list's own scroll listener, if one is set. It also tracks whether
 * the last data row is in view and loads more once scrolling stops there.
 */
package com.jalrizo.yupbao.view;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    private boolean atBottom;

    final LoadMoreListView view;

    LoadMoreScrollListener(LoadMoreListView view) {
        this.view = view;
        atBottom = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.view.scrollListener != null) {
            this.view.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header and footer counts are subtracted so only data rows count: with 20 items, 1 header
        // and 1 footer, first 15 plus 4 visible gives 19 >= 18, so the list is at the bottom.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - this.view.getHeaderViewsCount() - this.view.getFooterViewsCount()) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.view.scrollListener != null) {
            this.view.scrollListener.onScrollStateChanged(view, scrollState);
        }

        if (scrollState == SCROLL_STATE_IDLE && atBottom) {
            this.view.loadMore();
        }
    }
}
