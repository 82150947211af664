package animation;

import android.view.View;

/**
 * Sets the transform properties of a view.
 */
public final class ViewTransforms {

	private ViewTransforms() {
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}

	public static void setTranslationY(View view, float translationY) {
		view.setTranslationY(translationY);
	}

	public static void setRotation(View view, float rotation) {
		view.setRotation(rotation);
	}
}
