/*
 * Index bar of 27 labels, a hot-cities entry followed by A to Z, supplied by overriding the base
 * class's label and toast-layout hooks.
 */
package com.jalrizo.yupbao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrizo.yupbao.R;

/**
 * 选择城市的字母索引条："热"（热门城市）和 A-Z
 */
public class SelectCityScrollBar extends VerticalScrollBar {

	public SelectCityScrollBar(Context context) {
		super(context);
	}

	public SelectCityScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void loadAttributes() {
		// Index 0 is the hot entry, and indices 1 to 26 hold A to Z; e.g. index 3 holds "C".
		items = new String[27];
		items[0] = "热";
		for (int i = 0; i < 26; i++) {
			items[i + 1] = String.valueOf((char) ('A' + i));
		}
		toastDp = 60;
		lineSpacing = 1.2f;
	}

	@Override
	protected int getToastLayoutId() {
		return R.layout.show_head_toast;
	}
}
