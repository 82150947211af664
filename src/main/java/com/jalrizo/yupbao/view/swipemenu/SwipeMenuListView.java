package com.jalrizo.yupbao.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to reveal a menu made by the menu creator. A tap on a menu item
 * reports the adapter position (headers not counted), the menu and the item index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator menuCreator;

	private OnMenuItemClickListener onMenuItemClickListener;

	private int touchSlop;

	private float downX;

	private float downY;

	private int touchState;

	/** row under the current gesture */
	private SwipeMenuLayout touchLayout;

	/** true while the current gesture only closes an open menu */
	private boolean closing;

	/** row whose menu is open */
	private SwipeMenuLayout openLayout;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Null is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		return onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(position, menu, index);
	}

	void setOpenLayout(SwipeMenuLayout layout) {
		if (openLayout != null && openLayout != layout) {
			openLayout.smoothCloseMenu();
		}
		openLayout = layout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The swipe gets the event first, so a horizontal drag claims the gesture before the list
		// scrolls.
		return handleTouch(ev, true) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev, false) || super.onTouchEvent(ev);
	}

	/**
	 * Tracks a horizontal drag on a row. Returns true when the event is used for the swipe (or for
	 * closing an open menu) and must not reach the list.
	 */
	private boolean handleTouch(MotionEvent ev, boolean intercept) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The list always sees a down in onInterceptTouchEvent first.
			if (!intercept) {
				// Returning closing consumes the down that closed a menu, so the list never treats
				// it as a tap.
				return closing;
			}
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			touchLayout = null;
			closing = false;
			int position = pointToPosition((int) downX, (int) downY);
			// A gap gives position -1, and getChildAt then returns null. Headers and footers are
			// not SwipeMenuLayout.
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child instanceof SwipeMenuLayout) {
				touchLayout = (SwipeMenuLayout) child;
			}
			// A touch away from the open menu closes it and is used up.
			if (openLayout != null && openLayout.isOpen()
					&& (touchLayout != openLayout || downX < openLayout.getWidth() - openLayout.getScrollX())) {
				openLayout.smoothCloseMenu();
				openLayout = null;
				// The rest of this gesture is swallowed until up or cancel.
				closing = true;
				return true;
			}
			if (touchLayout != null) {
				touchLayout.startDrag();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (closing) {
				return true;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (touchState == TOUCH_NONE) {
				// Vertical is tested first, so a diagonal past the slop on both axes scrolls the
				// list.
				if (Math.abs(dy) > touchSlop) {
					touchState = TOUCH_Y;
				} else if (Math.abs(dx) > touchSlop && touchLayout != null) {
					touchState = TOUCH_X;
					// The list stops treating the gesture as a tap or scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (touchState == TOUCH_X) {
				// dx is measured from the down, matching dragStart taken in startDrag.
				touchLayout.drag((int) dx);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (closing) {
				closing = false;
				return true;
			}
			if (touchState == TOUCH_X) {
				touchState = TOUCH_NONE;
				touchLayout.endDrag();
				// A row dragged back to 0 is no longer the open one.
				if (touchLayout.getScrollX() == 0 && openLayout == touchLayout) {
					openLayout = null;
				}
				return true;
			}
			// A vertical or unclaimed gesture leaves the rows as they are.
			touchState = TOUCH_NONE;
			return false;
		}
		return false;
	}
}
