/*
 * Toggles the layout's content on click, collapsing it when visible and expanding it otherwise.
 * The animating flag blocks further clicks until a reset, posted for the animation's duration,
 * clears it.
 */
package com.jalrizo.yupbao.view;

import android.os.Handler;
import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final ExpandableLayout view;

    ExpandClickListener(ExpandableLayout view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.animating) {
            return;
        }
        if (view.contentLayout.getVisibility() == View.VISIBLE) {
            view.collapseView(view.contentLayout);
        } else {
            view.expandView(view.contentLayout);
        }
        view.animating = true;
        Handler handler = new Handler();
        handler.postDelayed(new ClickDebounceReset(this), view.duration);
    }
}
