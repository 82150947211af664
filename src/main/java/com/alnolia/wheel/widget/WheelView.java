/*
 * Keeps its item views in a vertical LinearLayout that is never attached as a child; the view
 * measures, lays out and draws it onto its own canvas by hand. Touch events go to WheelScroller,
 * whose listener drives doScroll. doScroll accumulates a pixel offset and turns whole item heights
 * into changes of currentItem, notifying the changing listeners. Each draw rebuilds the window of
 * item views around currentItem, recycling the rest through ViewRecycler, then paints the centre
 * drawable and shadows. A tap with no scroll in progress is reported as a click on the item under
 * the finger.
 */
package com.alnolia.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jalrizo.yupbao.R;

import java.util.LinkedList;
import java.util.List;

import wheel.AbstractWheelTextAdapter;

/**
 * Numeric / text wheel view: the items of its adapter on a vertical wheel, the current one in the
 * middle under the foreground drawable.
 */
public class WheelView extends View {

	/** Top and bottom shadows colors */
	private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

	/** Left and right padding value */
	private static final int PADDING = 10;

	/** Default count of visible items */
	private static final int DEF_VISIBLE_ITEMS = 5;

	// Wheel Values
	private int currentItem = 0;

	// Count of visible items
	private int visibleItems = DEF_VISIBLE_ITEMS;

	// Item height
	private int itemHeight = 0;

	// Center Line
	private Drawable centerDrawable;

	// Wheel drawables
	private int wheelBackground = R.drawable.wheel_bg;
	/**
	 * Resolved into centerDrawable lazily, or at once through setWheelForeground.
	 */
	private int wheelForeground = R.drawable.wheel_val;

	// Shadows drawables
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	// Draw Shadows
	private boolean drawShadows = true;

	// Scrolling
	WheelScroller scroller;
	boolean isScrollingPerformed;
	/**
	 * Pixel shift of the items from their resting position. Positive values draw them lower, which
	 * moves earlier items toward the centre.
	 */
	int scrollingOffset;

	// Items layout
	private LinearLayout itemsLayout;

	// The number of first item in layout
	private int firstItem;

	// View adapter
	private AbstractWheelTextAdapter viewAdapter;

	// Recycle
	private ViewRecycler recycle = new ViewRecycler(this);

	// Listeners
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	/**
	 * Both lists are notified in insertion order, and a listener added twice is called twice.
	 */
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	// Adapter listener
	private DataSetObserver dataObserver = new WheelDataObserver(this);

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		// The scroller reports movement through a listener bound to this wheel.
		scroller = new WheelScroller(getContext(), new WheelScrollListener(this));
	}

	/**
	 * Sets the desired count of visible items.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			// The observer moves from the old adapter to the new one. Cached views are cleared
			// because they were made by the old adapter.
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Hooks called by the scrolling listener when the wheel starts and stops moving. The app
	 * follows changes and clicks only, so there is nobody to tell here.
	 */
	void notifyScrollingStarted() {
	}

	void notifyScrollingFinished() {
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item. Does nothing when index is out of range.
	 * @param animated scrolls the wheel to the item when true
	 */
	public void setCurrentItem(int index, boolean animated) {
		// An index out of range, an empty adapter or a null adapter is ignored without notifying
		// anyone.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			if (animated && getItemHeight() > 0) {
				// The animated path only starts the scroller. currentItem changes later, as
				// doScroll receives the movement.
				scroll(index - currentItem, 0);
			} else {
				// The jump path drops any partial offset so the new item sits exactly in the
				// centre before listeners are told.
				scrollingOffset = 0;
				int old = currentItem;
				currentItem = index;
				notifyChangingListeners(old, currentItem);
				invalidate();
			}
		}
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The app's wheels are never cyclic.
	 */
	public boolean isCyclic() {
		return false;
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
	}

	/**
	 * Sets the drawable drawn over the current item
	 */
	public void setWheelForeground(int resource) {
		wheelForeground = resource;
		centerDrawable = getContext().getResources().getDrawable(wheelForeground);
		invalidate();
	}

	/**
	 * Invalidates wheel
	 * @param clearCaches if true then cached views will be cleared
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			// true discards every cached view and resets the offset. false keeps the views by
			// moving all children into the recycler.
			recycle.clearViews();
			if (itemsLayout != null) {
				itemsLayout.removeAllViews();
			}
			scrollingOffset = 0;
		} else if (itemsLayout != null) {
			// cache all items
			recycle.recycleChildren(itemsLayout, firstItem, new ItemsRange(0, 0));
		}
		invalidate();
	}

	private void initResourcesIfNecessary() {
		if (centerDrawable == null) {
			centerDrawable = getContext().getResources().getDrawable(wheelForeground);
		}
		if (topShadow == null) {
			topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, SHADOWS_COLORS);
		}
		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, SHADOWS_COLORS);
		}
		if (getBackground() == null) {
			setBackgroundResource(wheelBackground);
		}
	}

	private int getDesiredHeight(LinearLayout layout) {
		if (layout != null && layout.getChildAt(0) != null) {
			// Item height comes from the first measured child, e.g. 40 px × 5 visible items gives
			// 200 px, but never less than the suggested minimum.
			itemHeight = layout.getChildAt(0).getMeasuredHeight();
		}
		int desired = itemHeight * visibleItems;
		return Math.max(desired, getSuggestedMinimumHeight());
	}

	private int getItemHeight() {
		// The first nonzero height is cached. Before any child exists, the view height split by
		// visibleItems is only an estimate and is not stored.
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			return itemHeight;
		}
		return getHeight() / visibleItems;
	}

	private int calculateLayoutWidth(int widthSize, int mode) {
		initResourcesIfNecessary();

		// The layout is measured twice: first unconstrained to learn its natural width, then at
		// the final width minus padding. Example: natural 80 under AT_MOST 60 becomes 100, is
		// clamped to 60, and the items are measured at 40.
		itemsLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = itemsLayout.getMeasuredWidth();

		if (mode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width += 2 * PADDING;
			width = Math.max(width, getSuggestedMinimumWidth());
			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
			}
		}

		itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - 2 * PADDING, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Real item views are built first so width and height come from actual content.
		buildViewForMeasuring();

		int width = calculateLayoutWidth(widthSize, widthMode);

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = getDesiredHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layout(r - l, b - t);
	}

	private void layout(int width, int height) {
		// The items are narrower by both paddings, and drawItems shifts them right by PADDING.
		int itemsWidth = width - 2 * PADDING;
		itemsLayout.layout(0, 0, itemsWidth, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Items are rebuilt and drawn only when there is something to show. Shadows are drawn
			// even for an empty wheel.
			updateView();
			drawItems(canvas);
			drawCenterRect(canvas);
		}
		if (drawShadows) {
			drawShadows(canvas);
		}
	}

	private void drawShadows(Canvas canvas) {
		initResourcesIfNecessary();
		// Each shadow covers 1.5 item heights at the top and bottom edges.
		int height = (int) (1.5 * getItemHeight());
		topShadow.setBounds(0, 0, getWidth(), height);
		topShadow.draw(canvas);

		bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	private void drawItems(Canvas canvas) {
		canvas.save();
		// This places the current item in the middle. Example: itemHeight 40, height 200,
		// currentItem 5 and firstItem 3 give top = 80 − 80 = 0, so item 5, the third child, spans
		// y 80–120.
		int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
		canvas.translate(PADDING, -top + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void drawCenterRect(Canvas canvas) {
		int center = getHeight() / 2;
		// The band is 1.2 item heights tall after integer halving, e.g. 40 / 2 = 20, × 1.2 = 24,
		// giving 48 px.
		int offset = (int) (getItemHeight() / 2 * 1.2);
		centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getViewAdapter() == null) {
			// Returning true consumes events, so a disabled wheel or one without an adapter does
			// not pass touches on.
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getParent() != null) {
					// The parent is prevented from intercepting, so a scrolling container does not
					// take over a drag on the wheel.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (!isScrollingPerformed && getItemHeight() > 0) {
					// The tap position rounds to the nearest item. With height 200 and itemHeight
					// 40, y = 150 gives 50 + 20 = 70, one item below; y = 110 gives 30, the
					// current item.
					int distance = (int) event.getY() - getHeight() / 2;
					if (distance > 0) {
						distance += getItemHeight() / 2;
					} else {
						distance -= getItemHeight() / 2;
					}
					int items = distance / getItemHeight();
					if (isValidItemIndex(currentItem + items)) {
						notifyClickListenersAboutClick(currentItem + items);
					}
				}
				break;
		}
		// Every event, including taps, is still passed to the scroller.
		return scroller.onTouchEvent(event);
	}

	/**
	 * Scrolls the wheel
	 * @param delta the scrolling value
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;

		int itemHeight = getItemHeight();
		if (itemHeight == 0) {
			return;
		}
		// Whole item heights become item steps. Example with itemHeight 40: an offset of 90 gives
		// count 2 and a remainder of 10 (≤ 20, ignored), leaving 10 after the update.
		int count = scrollingOffset / itemHeight;

		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();

		int fixPos = scrollingOffset % itemHeight;
		// During a scroll, a remainder past half an item steps one further. An offset of 70 gives
		// count 2 and leaves −10.
		if (Math.abs(fixPos) <= itemHeight / 2) {
			fixPos = 0;
		}
		if (isScrollingPerformed) {
			if (pos < 0) {
				// At either end, pos is clamped and count shrinks, so the surplus offset remains
				// and shows as overscroll.
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		} else {
			// Outside a scroll only pos is clamped, and count stays as computed.
			pos = Math.max(pos, 0);
			pos = Math.min(pos, itemCount - 1);
		}

		// The offset is saved because setCurrentItem resets scrollingOffset to 0.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}

		// update offset
		scrollingOffset = offset - count * itemHeight;
		if (scrollingOffset > getHeight()) {
			// Example: height 200 and offset 450 give 450 % 200 + 200 = 250.
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Scroll the wheel
	 * @param itemsToScroll items to scroll
	 * @param time scrolling duration
	 */
	private void scroll(int itemsToScroll, int time) {
		// The current offset is subtracted so the wheel comes to rest exactly on the target item.
		int distance = itemsToScroll * getItemHeight() - scrollingOffset;
		scroller.startScroll(distance, time);
	}

	/**
	 * Calculates range for wheel items
	 */
	private ItemsRange getItemsRange() {
		if (getItemHeight() == 0) {
			return null;
		}

		int first = currentItem;
		int count = 1;

		// The range grows by one item on each side until it fills the height. Example with
		// itemHeight 40 and height 200: count goes 1, 3, 5, and first = currentItem − 2.
		while (count * getItemHeight() < getHeight()) {
			first--;
			count += 2; // top + bottom items
		}

		if (scrollingOffset != 0) {
			if (scrollingOffset > 0) {
				first--;
			}
			// A nonzero offset needs one extra item on the side being revealed, plus one for each
			// whole item height of offset, e.g. 90 adds 2 more above.
			count++;

			// process empty items above the first or below the second
			int emptyItems = scrollingOffset / getItemHeight();
			first -= emptyItems;
			count += Math.abs(emptyItems);
		}
		return new ItemsRange(first, count);
	}

	/**
	 * Rebuilds wheel items if necessary. Caches all unused items.
	 * @return true if items are rebuilt
	 */
	private boolean rebuildItems() {
		boolean updated = false;
		ItemsRange range = getItemsRange();
		if (range == null) {
			return false;
		}
		if (itemsLayout != null) {
			// Children outside the range go to the recycler, and the first kept index is returned.
			// An unchanged first index and child count mean no rebuild is needed.
			int first = recycle.recycleChildren(itemsLayout, firstItem, range);
			updated = firstItem != first;
			firstItem = first;
		} else {
			createItemsLayout();
			updated = true;
		}

		if (!updated) {
			updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
		}

		// When the kept items start inside the range, the missing ones are prepended above them.
		// Otherwise firstItem simply restarts at the range start.
		if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
			for (int i = firstItem - 1; i >= range.getFirst(); i--) {
				if (!addViewItem(i, true)) {
					break;
				}
				firstItem = i;
			}
		} else {
			firstItem = range.getFirst();
		}

		int first = firstItem;
		// Items are appended below until the layout holds range.getCount() children.
		for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
			if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
				first++;
			}
		}
		firstItem = first;

		return updated;
	}

	/**
	 * Updates view. Rebuilds items and label if necessary, recalculate items sizes.
	 */
	private void updateView() {
		if (rebuildItems()) {
			// Freshly rebuilt children are measured at the current width and laid out before
			// drawItems uses them.
			calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
			layout(getWidth(), getHeight());
		}
	}

	private void createItemsLayout() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
	}

	/**
	 * Builds view for measuring
	 */
	private void buildViewForMeasuring() {
		// clear all items
		if (itemsLayout != null) {
			// All existing children are recycled so the measuring set is built from scratch.
			recycle.recycleChildren(itemsLayout, firstItem, new ItemsRange(0, 0));
		} else {
			createItemsLayout();
		}

		// add views
		int addItems = visibleItems / 2;
		// Indexes run downward while each view is inserted at the top, so the layout ends in
		// ascending order. Example: visibleItems 5 and currentItem 0 add items 2 to −2, with the
		// negative indexes as empty items, and firstItem becomes −2.
		for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
			if (addViewItem(i, true)) {
				firstItem = i;
			}
		}
	}

	/**
	 * Adds view for item to items layout
	 * @param first the flag indicates if view should be first
	 * @return true if corresponding item exists and is added
	 */
	private boolean addViewItem(int index, boolean first) {
		View view = getItemView(index);
		if (view != null) {
			if (first) {
				itemsLayout.addView(view, 0);
			} else {
				itemsLayout.addView(view);
			}
			return true;
		}
		return false;
	}

	private boolean isValidItemIndex(int index) {
		return viewAdapter != null && viewAdapter.getItemsCount() > 0
				&& index >= 0 && index < viewAdapter.getItemsCount();
	}

	/**
	 * Returns view for specified item; an empty view outside the items
	 */
	private View getItemView(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return null;
		}
		if (!isValidItemIndex(index)) {
			// Positions outside the items get an empty placeholder from the scrap views. Real
			// items reuse a cached view.
			return viewAdapter.getEmptyItem(recycle.getScrapView(), itemsLayout);
		}
		return viewAdapter.getItem(index, recycle.getCachedView(), itemsLayout);
	}
}
