package com.jalrizo.yupbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks for the next page when scrolling stops at its end, or when its footer row is
 * tapped.
 */
public class LoadMoreListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** The user's own scroll listener; LoadMoreScrollListener passes every event on to it. */
	AbsListView.OnScrollListener scrollListener;

	private OnLoadMoreListener onLoadMoreListener;
	private TextView footerView;
	private boolean loading;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footerView = new TextView(context);
		// 12dp in pixels, e.g. density 2 gives 24px.
		int padding = (int) (getResources().getDisplayMetrics().density * 12);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("点击加载更多");
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		// The footer is not selectable, so item clicks never fire for it and only its own click
		// listener reacts.
		addFooterView(footerView, null, false);
		// Goes to super because the override below only stores the listener; the load-more
		// listener must stay installed.
		super.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Leaves the list's own listener in place.
		scrollListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/**
	 * Called by the owner when the page has arrived (or failed: the footer then offers a retry).
	 */
	public void onLoadMoreComplete(boolean failed) {
		loading = false;
		footerView.setText(failed ? "加载失败，点击重试" : "点击加载更多");
	}

	void loadMore() {
		// Requests made while a page is loading are dropped until onLoadMoreComplete; with no
		// listener nothing changes.
		if (loading || onLoadMoreListener == null) {
			return;
		}
		loading = true;
		footerView.setText("...");
		onLoadMoreListener.onLoadMore();
	}

	void handleLoadMoreClick() {
		loadMore();
	}
}
