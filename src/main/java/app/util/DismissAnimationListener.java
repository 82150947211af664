/*
 * Listener placed on animateDismiss's collapse set; when the set ends, the stored positions go to
 * the callback in descending order through AnimationUtils2.dismissInReverse.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.AbsListView;

import java.util.List;

import ui.listener.ListPositionListener;

class DismissAnimationListener extends AnimatorListenerAdapter {
    private final ListPositionListener callback;

    private final AbsListView listView;

    private final List positions;

    DismissAnimationListener(ListPositionListener callback, AbsListView listView, List positions) {
        this.callback = callback;
        this.listView = listView;
        this.positions = positions;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs after the collapse, so the rows are already at height 0 when the callback receives
        // the positions.
        super.onAnimationEnd(animation);
        AnimationUtils2.dismissInReverse(callback, listView, positions);
    }
}
