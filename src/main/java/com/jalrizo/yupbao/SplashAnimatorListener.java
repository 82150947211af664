/*
 * Leaves the splash screen when its fade-in ends: onAnimationEnd passes the owning
 * AppStartActivity to ActivityNavigator.goToMain.
 */
package com.jalrizo.yupbao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.util.ActivityNavigator;

/**
 * 动画监听回调
 */
class SplashAnimatorListener extends AnimatorListenerAdapter {
	final AppStartActivity activity;

	SplashAnimatorListener(AppStartActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		ActivityNavigator.goToMain(activity);
	}
}
