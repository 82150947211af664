package com.alnolia.wheel.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * View recycler that caches views
 */
public class ViewRecycler {

	// Cached views
	private List<View> cachedViews;
	
	// Scrap views
	private List<View> scrapViews;
	
	private WheelView wheel;
	
	/**
	 * Constructor
	 */
	public ViewRecycler(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 *  Returns view from specified list
	 *  @param list the list to get view from
	 *  @return view from the list
	 */
	private View pollView(List<View> list) {
		// Takes the head of the list. Returns null when the list was never created or is empty.
		View view = null;
		if (list != null && list.size() > 0) {
			view = list.get(0);
			list.remove(0);
		}
		return view;
	}
	
	/**
	 * Adds view to specified cache. Creates a cache list if it is null.
	 */
	private List<View> appendView(View view, List<View> cache) {
		// The list is created lazily, so callers must store the returned list.
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}
	
	/**
	 * Adds view to cache
	 * @param view 'scrap' view added
	 * @param position position of the recycled view
	 */
	private void recycleView(View view, int position) {
        // Views outside the adapter range on a non-cyclic wheel go to scrap, and all others are
        // cached. The cyclic path needs a count above zero.
        int count = wheel.getViewAdapter().getItemsCount();
        
        if ((position < 0 || position >= count) && !wheel.isCyclic()) {
        	// out of scope cache
        	scrapViews = appendView(view, scrapViews);
        } else {
        	while (position < 0) {
        		position += count;
        	}
        	position %= count;
        	cachedViews = appendView(view, cachedViews);
        }
	}
	
	/**
	 * Recycles the items that are out of range
	 * @param layout the wheel layout
	 * @param firstItem the number of first item in layout
	 * @param range the range to check
	 * @return the new wheel first number
	 */
	public int recycleChildren(LinearLayout layout, int firstItem, ItemsRange range) {
		// position is the adapter position of the child at index. index advances only when a child
		// is kept, because a removal shifts later children down.
		int position = firstItem;
		int index = 0;
    	while (index < layout.getChildCount()) {
    		if (!range.isInRange(position)) {                			
                View view = layout.getChildAt(index);           	                			
    			recycleView(view, position);
    			layout.removeViewAt(index);
    			// firstItem grows only while leading children are removed. For example, firstItem
    			// 5 with children 5..9 and range 7..9 removes 5 and 6 and returns 7.
    			if (index == 0) { // first item
    				firstItem++;
    			}
    		} else {
    			index++;
    		}
    		position++;
    	}
    	
    	return firstItem;
	}

	/**
	 * Gets cached view
	 * @return the cached view
	 */
	public View getCachedView() {
		return pollView(cachedViews);
	}
	
	/**
	 * Gets the scrap view
	 * @return the scrap view
	 */
	public View getScrapView() {
		return pollView(scrapViews);
	}
	
	/**
	 * Clears all views
	 */
	public void clearViews() {
    	// The lists are emptied but kept allocated for reuse.
    	if (cachedViews != null) {
    		cachedViews.clear();
    	}
    	if (scrapViews != null) {
    		scrapViews.clear();
    	}
	}
}
