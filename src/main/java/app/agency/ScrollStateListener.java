/*
 * Hides the ticket list's bottom bar when scrolling up and shows it again when scrolling down,
 * sliding it by its measured height. Scroll start and position events are ignored.
 */
package app.agency;

import android.view.View;

import app.util.AnimationUtils2;
import com.jalrizo.yupbao.view.observable.ObservableScrollListener;
import com.jalrizo.yupbao.view.observable.ScrollDirection;

class ScrollStateListener implements ObservableScrollListener {
    final TicketListFragment fragment;

    ScrollStateListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollPosition(int pos, boolean isFirstItemVisible,
            boolean isLastItemVisible) {
    }

    @Override
    public void onScrollDirectionChanged(ScrollDirection direction) {
        if (direction == ScrollDirection.UP) {
            // The visibility check keeps the slide from replaying on repeated events in the same
            // direction. The bar slides from 0 down by its height, then is set GONE.
            if (fragment.bottomLayout.getVisibility() == View.VISIBLE) {
                AnimationUtils2
                        .translateBetween(fragment.bottomLayout, 0, 0, 0, fragment.bottomLayout
                                .getMeasuredHeight());
                fragment.bottomLayout.setVisibility(View.GONE);
            }
        } else if (direction == ScrollDirection.DOWN) {
            // The reverse slide runs from its height back to 0, then the bar becomes visible.
            if (fragment.bottomLayout.getVisibility() == View.GONE) {
                AnimationUtils2
                        .translateBetween(fragment.bottomLayout, 0, 0, fragment.bottomLayout
                                .getMeasuredHeight(), 0);
                fragment.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
