/*
 * Settings for one menu button, which SwipeMenuView reads field by field when it builds the
 * buttons. The fields are package-private for that direct access, and the context is kept only to
 * load the icon and background drawables from resource ids.
 */
package com.jalrizo.yupbao.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: width in px, optional icon, title and background.
 */
public class SwipeMenuItem {

	private Context context;

	String title;

	Drawable icon;

	Drawable background;

	/**
	 * Both title settings stay 0 unless set; SwipeMenuView applies titleSize in sp.
	 */
	int titleColor;

	int titleSize;

	/**
	 * Used in px as the button's layout width.
	 */
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	public void setBackground(int resId) {
		this.background = context.getResources().getDrawable(resId);
	}
}
