/*
 * Horizontal row of menu buttons built once from a SwipeMenu; each button is a vertical
 * LinearLayout holding an optional icon above an optional title. Each button's view id is set to
 * its index. The shared onClick reads that id back and passes it to the owning SwipeMenuLayout,
 * which setLayout supplies.
 */
package com.jalrizo.yupbao.view.swipemenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of menu buttons that sits to the right of a row's content; a tap on button i is handed
 * to the layout as index i.
 */
class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	private SwipeMenuLayout layout;

	SwipeMenuView(Context context, SwipeMenu menu) {
		super(context);
		setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			addView(createItemView(context, items.get(i), i));
		}
	}

	private View createItemView(Context context, SwipeMenuItem item, int index) {
		LinearLayout parent = new LinearLayout(context);
		// The id carries the item index to onClick, so ids 0, 1, 2... repeat across rows.
		parent.setId(index);
		parent.setOrientation(VERTICAL);
		parent.setGravity(Gravity.CENTER);
		// Width is item.width in px, and the height fills the menu, which SwipeMenuLayout measures
		// to the row's height.
		parent.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		if (item.background != null) {
			parent.setBackgroundDrawable(item.background);
		}
		parent.setOnClickListener(this);
		if (item.icon != null) {
			ImageView iv = new ImageView(context);
			iv.setImageDrawable(item.icon);
			parent.addView(iv);
		}
		if (item.title != null) {
			TextView tv = new TextView(context);
			tv.setText(item.title);
			tv.setGravity(Gravity.CENTER);
			// titleSize is applied as sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			tv.setTextColor(item.titleColor);
			parent.addView(tv);
		}
		return parent;
	}

	void setLayout(SwipeMenuLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// A tap counts only while the menu is open or animating, and only after setLayout has run;
		// otherwise it is ignored.
		if (layout != null && layout.isOpen()) {
			layout.onMenuItemClick(v.getId());
		}
	}
}
