/*
 * Stand-in for android.support.v4.view.ViewPager (Android support library, not served by Maven
 * Central in a usable version). Only the members the app calls: it shows the adapter's pages side
 * by side, one page wide each, keeps the current page and its neighbours (offscreen page limit)
 * instantiated, switches pages by setCurrentItem or a horizontal swipe, calls the
 * OnPageChangeListener and the PageTransformer.
 */
package android.support.v4.view;

import java.util.ArrayList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static class SimpleOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	public interface PageTransformer {
		void transformPage(View page, float position);
	}

	static class ItemInfo {
		Object object;
		int position;
	}

	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private PagerAdapter adapter;
	private int curItem;
	private int offscreenPageLimit = 1;
	private OnPageChangeListener onPageChangeListener;
	private PageTransformer pageTransformer;
	private boolean firstLayout = true;
	private boolean populating;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataSetChanged();
		}
	};

	private final int touchSlop;
	private final int minimumVelocity;
	private float lastMotionX;
	private float initialMotionX;
	private float initialMotionY;
	private boolean beingDragged;
	private VelocityTracker velocityTracker;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			adapter.finishUpdate(this);
			items.clear();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			if (!firstLayout) {
				populate();
			}
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	/**
	 * The reverseDrawingOrder flag is ignored, so children draw in the order they were added; the
	 * support library's ViewPager uses it to draw pages in reverse.
	 */
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		pageTransformer = transformer;
	}

	public void setOffscreenPageLimit(int limit) {
		if (limit < 1) {
			limit = 1;
		}
		if (limit != offscreenPageLimit) {
			offscreenPageLimit = limit;
			if (!firstLayout) {
				populate();
			}
		}
	}

	public int getCurrentItem() {
		return curItem;
	}

	/**
	 * Both overloads jump straight to the page. The support library's ViewPager animates the move,
	 * in this one-argument form once laid out and in the two-argument form when smoothScroll is
	 * true, and reports SCROLL_STATE_SETTLING, a state this stub never reports.
	 */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, false);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, false);
	}

	private void setCurrentItemInternal(int item, boolean always) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		if (!always && curItem == item && !items.isEmpty()) {
			return;
		}
		if (item < 0) {
			item = 0;
		} else if (item >= adapter.getCount()) {
			item = adapter.getCount() - 1;
		}
		boolean dispatchSelected = curItem != item;
		curItem = item;
		if (!firstLayout) {
			populate();
			scrollTo(pageWidth() * item, 0);
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageScrolled(item, 0f, 0);
			}
		}
		if (dispatchSelected && onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(item);
		}
		requestLayout();
	}

	void dataSetChanged() {
		boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < adapter.getCount();
		int newCurrItem = curItem;
		boolean isUpdating = false;
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			int newPos = adapter.getItemPosition(ii.object);
			if (newPos == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPos == PagerAdapter.POSITION_NONE) {
				items.remove(i);
				i--;
				if (!isUpdating) {
					adapter.startUpdate(this);
					isUpdating = true;
				}
				adapter.destroyItem(this, ii.position, ii.object);
				needPopulate = true;
				if (curItem == ii.position) {
					newCurrItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
				}
				continue;
			}
			if (ii.position != newPos) {
				if (ii.position == curItem) {
					newCurrItem = newPos;
				}
				ii.position = newPos;
				needPopulate = true;
			}
		}
		if (isUpdating) {
			adapter.finishUpdate(this);
		}
		if (newCurrItem >= adapter.getCount()) {
			newCurrItem = Math.max(0, adapter.getCount() - 1);
		}
		if (needPopulate) {
			curItem = newCurrItem;
			if (!firstLayout) {
				populate();
			}
			requestLayout();
		}
	}

	void populate() {
		if (adapter == null || populating) {
			return;
		}
		populating = true;
		try {
			int count = adapter.getCount();
			adapter.startUpdate(this);
			int start = Math.max(0, curItem - offscreenPageLimit);
			int end = Math.min(count - 1, curItem + offscreenPageLimit);
			for (int i = 0; i < items.size(); i++) {
				ItemInfo ii = items.get(i);
				if (ii.position < start || ii.position > end) {
					items.remove(i);
					i--;
					adapter.destroyItem(this, ii.position, ii.object);
				}
			}
			for (int pos = start; pos <= end; pos++) {
				if (infoForPosition(pos) == null) {
					ItemInfo ii = new ItemInfo();
					ii.position = pos;
					ii.object = adapter.instantiateItem(this, pos);
					int index = 0;
					while (index < items.size() && items.get(index).position < pos) {
						index++;
					}
					items.add(index, ii);
				}
			}
			ItemInfo cur = infoForPosition(curItem);
			adapter.setPrimaryItem(this, curItem, cur != null ? cur.object : null);
			adapter.finishUpdate(this);
		} finally {
			populating = false;
		}
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	private int pageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		firstLayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		populate();
		int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(widthSpec, heightSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(pageWidth() * curItem, 0);
	}

	/**
	 * Every child is placed as a page, side by side and one full page wide. The support library's
	 * ViewPager also lays out decor views such as a title strip apart from the pages and sizes
	 * each page by the adapter's page width; this stub does neither.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE || adapter == null) {
				continue;
			}
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				int left = getPaddingLeft() + width * ii.position;
				child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
			}
		}
		if (firstLayout) {
			scrollTo(width * curItem, 0);
		}
		firstLayout = false;
		transformPages();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		transformPages();
	}

	private void transformPages() {
		if (pageTransformer == null || adapter == null) {
			return;
		}
		int width = pageWidth();
		if (width <= 0) {
			return;
		}
		int scrollX = getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float position = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
			pageTransformer.transformPage(child, position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - initialMotionX;
			float dy = ev.getY() - initialMotionY;
			// A swipe starts once horizontal travel passes the touch slop and exceeds vertical
			// travel. The support library's ViewPager asks for horizontal travel above twice the
			// vertical, and it first lets a child that can scroll sideways keep the gesture; this
			// stub does not check children.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				startDrag(ev.getX());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		default:
			break;
		}
		trackVelocity(ev);
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = initialMotionX = ev.getX();
			initialMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (beingDragged) {
				float deltaX = lastMotionX - ev.getX();
				lastMotionX = ev.getX();
				int width = pageWidth();
				int maxScroll = width * (adapter.getCount() - 1);
				int scrollX = (int) Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(scrollX, 0);
				if (width > 0 && onPageChangeListener != null) {
					int position = scrollX / width;
					int offsetPixels = scrollX - position * width;
					onPageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (beingDragged) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int width = pageWidth();
				int target = curItem;
				if (width > 0) {
					float pageOffset = (float) getScrollX() / width;
					if (Math.abs(velocity) > minimumVelocity) {
						target = velocity < 0 ? (int) Math.floor(pageOffset) + 1 : (int) Math.floor(pageOffset);
					} else {
						target = Math.round(pageOffset);
					}
				}
				endDrag();
				// The pager snaps straight to the target page and reports idle, where the support
				// library's ViewPager animates the settle and reports SCROLL_STATE_SETTLING first.
				setCurrentItemInternal(target, true);
				setScrollState(SCROLL_STATE_IDLE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				endDrag();
				setCurrentItemInternal(curItem, true);
				setScrollState(SCROLL_STATE_IDLE);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void startDrag(float x) {
		beingDragged = true;
		lastMotionX = x;
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		setScrollState(SCROLL_STATE_DRAGGING);
	}

	private void endDrag() {
		beingDragged = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void setScrollState(int state) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
