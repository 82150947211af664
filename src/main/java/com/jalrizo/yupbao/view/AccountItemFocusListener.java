package com.jalrizo.yupbao.view;

import android.view.View;

/**
 * Forwards focus changes of the inner field to the listener held by the owning AccountItemView,
 * passing that view rather than the inner one.
 */
class AccountItemFocusListener implements View.OnFocusChangeListener {
    final AccountItemView view;

    AccountItemFocusListener(AccountItemView view) {
        this.view = view;
    }

    /**
     * Called when the focus state of a view has changed.
     *
     * @param v        The view whose state has changed.
     * @param hasFocus The new focus state of v.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (view.focusChangeListener != null) {
            view.focusChangeListener.onFocusChange(view, hasFocus);
        }
    }
}
