/*
 * Click listener that holds a MainActivity reference; its onClick takes no action for any view.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

// listeners
class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
	}
}
