/*
 * ListView that sets itself as its own scroll listener in every constructor and turns scroll
 * events into ObservableScrollListener calls. onScroll reports the first visible position and
 * whether the first and last items show. It then compares the first item index and its child's top
 * with the previous event to find the direction. onScrollDirectionChanged fires only when that
 * direction differs from the last one reported.
 */
package com.jalrizo.yupbao.view.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that tells its callbacks when scrolling starts, where it is, and when the scroll
 * direction changes.
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {

	private ObservableScrollListener callbacks;

	private int lastFirstItem;
	private int lastTop;
	private ScrollDirection lastDirection;

	public ObservableListView(Context context) {
		super(context);
		// setOnScrollListener is not overridden, so a caller setting its own scroll listener
		// replaces this one and the callbacks stop.
		super.setOnScrollListener(this);
	}

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setScrollViewCallbacks(ObservableScrollListener callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every change to a non-idle state, so a touch scroll followed by a fling calls
		// onScrollStart twice.
		if (callbacks != null && scrollState != SCROLL_STATE_IDLE) {
			callbacks.onScrollStart();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With an empty list nothing is reported, and lastFirstItem and lastTop keep their earlier
		// values.
		if (callbacks == null || totalItemCount == 0) {
			return;
		}
		// Last item counts as visible once first plus visible reaches the total; e.g. 15 + 5 >=
		// 20.
		callbacks.onScrollPosition(firstVisibleItem, firstVisibleItem == 0,
				firstVisibleItem + visibleItemCount >= totalItemCount);

		View first = getChildAt(0);
		int top = first == null ? 0 : first.getTop();
		ScrollDirection direction = null;
		// Within the same first item, a smaller top means the content moved up; a top going from
		// -10 to -30 gives UP. An unchanged position leaves direction null and reports nothing.
		if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop)) {
			direction = ScrollDirection.UP;
		} else if (firstVisibleItem < lastFirstItem || (firstVisibleItem == lastFirstItem && top > lastTop)) {
			direction = ScrollDirection.DOWN;
		}
		lastFirstItem = firstVisibleItem;
		lastTop = top;
		if (direction != null && direction != lastDirection) {
			lastDirection = direction;
			callbacks.onScrollDirectionChanged(direction);
		}
	}
}
