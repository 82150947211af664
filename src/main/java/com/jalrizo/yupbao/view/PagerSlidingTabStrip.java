/*
 * Horizontally scrolling strip of tab labels bound to a ViewPager. setViewPager registers one
 * shared page listener and rebuilds the tabs, one TextView per adapter page, inside an inner
 * horizontal LinearLayout. A tap on a tab goes to a TabClickListener built with this strip and the
 * tab's index. While the pager scrolls, the listener stores the page index and swipe fraction,
 * scrolls the strip to keep that tab in view and redraws. onDraw reads those fields to place the
 * indicator bar, the underline and the dividers, and draws nothing until setViewPager has built at
 * least one tab.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（取适配器的页标题），点击标签切换页面，
 * 选中标签的下方画指示条，随页面滑动移动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	/**
	 * Created once and reused, so binding another pager registers the same listener.
	 */
	private final PageListener pageListener = new PageListener();
	private final Paint rectPaint;
	private final Paint dividerPaint;

	/**
	 * Package-private, so other classes of this package can reach the pager; null until
	 * setViewPager is called.
	 */
	ViewPager pager;
	private int tabCount;
	/**
	 * Page the pager is scrolled from, and the fraction (0 to 1) of the way to the next page;
	 * onDraw interpolates the indicator from these two.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Page last reported as selected; only this tab gets selectedTabTextColor and the selected
	 * state.
	 */
	private int selectedPosition = 0;
	/**
	 * Last x passed to scrollTo, so repeated scroll events with the same target do not scroll
	 * again.
	 */
	private int lastScrollX = 0;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int dividerWidth;
	private int tabPadding;
	/**
	 * Distance left of a tab's left edge that the strip scrolls to, so part of the previous tab
	 * stays visible.
	 */
	private int scrollOffset;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab container to the full strip width when the tabs are narrower than the
		// strip.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
		// would never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		dividerWidth = dp(1);
		tabPadding = dp(24);
		scrollOffset = dp(52);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());

		// Copied once, so changing indicatorColor later would not change the selected text color.
		selectedTabTextColor = indicatorColor;

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		// Must come after dividerWidth is computed above, or the stroke width would be 0.
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * Converts dp to px by the display density, truncating; dp(3) on a density-2.0 screen gives 6.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 绑定ViewPager，按其适配器生成标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page change listener already set on the pager.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * The pager must already have an adapter, since getAdapter() is dereferenced directly and a
	 * missing adapter throws a NullPointerException.
	 */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title still produces an empty tab, so child i always stays the tab of page i.
			addTab(i, title != null ? title.toString() : "");
		}
		// After a rebuild, the indicator and the highlight both snap to the pager's current page
		// with no swipe offset.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
		invalidate();
	}

	private void addTab(int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new TabClickListener(this, position));
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// Inserted at index position; getChildAt(i) everywhere else relies on child i being page
		// i's tab.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Set in px, because tabTextSize was already converted from 14sp in the constructor.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
			tab.setSelected(i == selectedPosition);
		}
	}

	private void scrollToChild(int position, int offset) {
		// Skips calls that arrive before any tab exists or for an index with no tab.
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		// Target is the tab's left edge plus the pixels already swiped; e.g. a tab at left 400,
		// half swiped with width 200, gives 500 before scrollOffset is subtracted.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Only page 0 with no offset scrolls to exactly 0; every other position is shifted left by
		// scrollOffset.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returns in the layout editor and before tabs exist, where getChildAt(currentPosition)
		// would be null.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条：当前标签，滑动时向下一个标签插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Linear blend toward the next tab; with offset 0.25, current tab 0..200 and next tab
		// 200..350, the bar runs from 50 to 237.5.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		// The underline spans the whole container width, including any tabs scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height,
				rectPaint);

		// 分隔线
		dividerPaint.setColor(dividerColor);
		// Stops one short of tabCount, so the last tab has no divider on its right.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height
					- dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores pages that have no tab, since getChildAt(position) below would return null.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position)
					.getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When the swipe settles, the strip is re-aligned to the current page with no leftover
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Only moves the indicator base when no swipe is in progress; mid-swipe,
			// onPageScrolled keeps currentPosition, so jumping here would snap the bar early.
			if (currentPositionOffset == 0f) {
				currentPosition = position;
			}
			updateTabStyles();
			invalidate();
		}
	}
}
