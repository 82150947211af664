/*
 * Callbacks that ObservableListView fires when a scroll starts, on each scroll event, and on each
 * change of direction.
 */
package com.jalrizo.yupbao.view.observable;

/**
 * Callbacks of an {@link ObservableListView}.
 */
public interface ObservableScrollListener {

	void onScrollStart();

	void onScrollPosition(int pos, boolean isFirstItemVisible, boolean isLastItemVisible);

	void onScrollDirectionChanged(ScrollDirection direction);
}
