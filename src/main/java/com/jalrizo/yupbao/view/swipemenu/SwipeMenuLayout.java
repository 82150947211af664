package com.jalrizo.yupbao.view.swipemenu;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * A list row: the adapter's view, with the menu laid out beyond its right edge. Scrolling the row
 * left by up to the menu width reveals the menu.
 */
class SwipeMenuLayout extends ViewGroup {

	private View contentView;

	private SwipeMenuView menuView;

	private SwipeMenu menu;

	private SwipeMenuListView listView;

	private ValueAnimator animator;

	/** scroll offset when the current drag started */
	private int dragStart;

	int position;

	SwipeMenuLayout(View contentView, SwipeMenuView menuView, SwipeMenu menu, SwipeMenuListView listView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		this.menu = menu;
		this.listView = listView;
		menuView.setLayout(this);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentView);
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	private int getMenuWidth() {
		// 0 until the row has been measured.
		return menuView.getMeasuredWidth();
	}

	boolean isOpen() {
		// A running animation, even one that is closing, counts as open, so taps during it still
		// reach the menu.
		return getScrollX() > 0 || (animator != null && animator.isRunning());
	}

	void startDrag() {
		stopAnimation();
		dragStart = getScrollX();
	}

	/** dx: distance moved right since the drag started */
	void drag(int dx) {
		int x = dragStart - dx;
		// Clamped to 0..menu width, e.g. menu 200px, start 0: dx -300 gives 200 and any positive
		// dx gives 0.
		x = Math.max(0, Math.min(getMenuWidth(), x));
		scrollTo(x, 0);
	}

	/** Ends a drag: opens when more than half the menu shows, else closes. */
	void endDrag() {
		// With a 200px menu, scrollX 101 opens and 100 closes.
		if (getScrollX() > getMenuWidth() / 2) {
			smoothOpenMenu();
		} else {
			smoothCloseMenu();
		}
	}

	void smoothOpenMenu() {
		// Registering first starts closing any other open row, so at most one is open.
		listView.setOpenLayout(this);
		scrollSmoothlyTo(getMenuWidth());
	}

	void smoothCloseMenu() {
		scrollSmoothlyTo(0);
	}

	/** Closes at once, for a view that is handed to another row. */
	void closeMenu() {
		stopAnimation();
		scrollTo(0, 0);
	}

	private void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	private void scrollSmoothlyTo(int x) {
		// Cancels the running animation so two animators never fight over scrollX.
		stopAnimation();
		animator = ValueAnimator.ofInt(getScrollX(), x);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}

	void onMenuItemClick(int index) {
		if (!listView.onMenuItemClick(position, menu, index)) {
			// A listener returning true keeps the menu open; false, or no listener, closes it.
			smoothCloseMenu();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = contentView.getLayoutParams();
		contentView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
		int width = contentView.getMeasuredWidth();
		// An exact height (a row being collapsed away) wins over the content's height.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : contentView.getMeasuredHeight();
		// The menu takes the sum of its item widths and exactly the row's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		contentView.layout(0, 0, width, contentView.getMeasuredHeight());
		// The menu sits beyond the right edge and shows only when the row is scrolled.
		menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
	}
}
