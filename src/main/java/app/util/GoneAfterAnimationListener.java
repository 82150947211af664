/*
 * Hides the view with GONE once the animator ends; AnimationUtils2.collapse uses it after the
 * height reaches 0.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class GoneAfterAnimationListener extends AnimatorListenerAdapter {
    private final View view;

    GoneAfterAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
