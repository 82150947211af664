/*
 * Forwards a click on its view to the list's load-more click handler, without using which view was
 * clicked.
 */
package com.jalrizo.yupbao.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreListView view;

    LoadMoreClickListener(LoadMoreListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.handleLoadMoreClick();
    }
}
