/*
 * Bottom-anchored picker for document ID types. It reads the type names from a string array
 * resource, lists them, and returns the chosen name and its 1-based index to the caller. The
 * caller passes the current index as a string extra, and the matching name shows in the header
 * text. An item tap, the cancel text or any touch the activity receives closes the screen; only an
 * item tap sets RESULT_OK.
 */
package com.jalrizo.yupbao.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;

import app.util.UiUtil;

import java.util.Arrays;
import java.util.List;

public class SelectIdTypeActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView cancelView;
	private TextView contentView;
	public static final int requestCode = 10;
	/**
	 * Key for the selected index: onCreate reads it as a String, but onItemClick writes it back as
	 * an int.
	 */
	public static final String idTypeKeyExtra = "select_id_type_key";
	public static final String idTypeValueExtra = "select_id_type_value";
	private List<String> idTypes;
	/**
	 * 1-based index of the current type; -1 means none, and 0 or any value past the list shows
	 * empty header text.
	 */
	private int selectedIndex = -1;
	private IdTypeAdapter adapter;

	private static final String tag = SelectIdTypeActivity.class
			.getSimpleName();

	/**
	 * 初始化界面视图
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.select_id_type_listview);
		cancelView = (TextView) findViewById(R.id.select_id_type_tv_cancel);
		contentView = (TextView) findViewById(R.id.select_id_type_tv_content);

		adapter = new IdTypeAdapter(idTypes, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		cancelView.setOnClickListener(this);

		// Index 1 maps to the first type; with three types, 3 shows the last one and 0 or 4 show
		// nothing.
		if (selectedIndex > 0 && selectedIndex <= idTypes.size()) {
			contentView.setText(idTypes.get(selectedIndex - 1));
		} else {
			contentView.setText("");
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
			// 取消
			case R.id.select_id_type_tv_cancel: {
				finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_id_type);

		WindowManager.LayoutParams lp = this
				.getWindow().getAttributes();
		// Full width, content height and bottom gravity are set on the window's attributes.
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;

		// Arrays.asList returns a fixed-size list, so types can be read or replaced but not added
		// or removed.
		idTypes = Arrays.asList(getResources().getStringArray(
				R.array.document_id_type_value));
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra also lands in the catch, because Integer.parseInt(null) throws
			// NumberFormatException, so the selection becomes -1.
			try {
				selectedIndex = Integer.parseInt(intent
						.getStringExtra(idTypeKeyExtra));
			} catch (NumberFormatException e) {
				Log.e(tag, e.getMessage());
				selectedIndex = -1;
			}
		}
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position is 0-based, so the returned key is position + 1 to match the index read in
		// onCreate; the first row returns 1.
		contentView.setText(idTypes.get(position));
		intent.putExtra(idTypeValueExtra, idTypes.get(position));
		intent.putExtra(idTypeKeyExtra, position + 1);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Activity.onTouchEvent runs only for touches that no view in the window handled, and those
	 * close the picker without calling setResult.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * Renders each type name as a TextView built in code, 48dp tall, reusing convertView when one
	 * is passed in.
	 */
	private class IdTypeAdapter extends BaseAdapter {
		private List<String> idTypes;
		private Context context;
		private Resources resources;

		public IdTypeAdapter(List<String> idTypes, Context context) {
			this.idTypes = idTypes;
			this.context = context;
			this.resources = context.getResources();

		}

		@Override
		public int getCount() {
			return idTypes != null ? idTypes.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return idTypes != null ? idTypes.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// New rows get their size, font, colour and background once; recycled rows keep them
			// and only get new text.
			if (convertView == null) {
				textView = new TextView(context);
				AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				layoutParam.height = UiUtil.dpToPx(48);
				textView.setLayoutParams(layoutParam);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
						.getDimensionPixelSize(R.dimen.base_font_size_default_large));
				textView.setTextColor(context.getResources().getColor(R.color.base_text_color));
				// setBackground exists only from API 16, so older devices take the deprecated
				// setBackgroundDrawable path.
				if (Build.VERSION.SDK_INT < 16) {
					textView.setBackgroundDrawable(resources
							.getDrawable(R.drawable.base_item_bg));
				} else {
					textView.setBackground(resources
							.getDrawable(R.drawable.base_item_bg));
				}
			} else {
				textView = (TextView) convertView;
			}
			textView.setText((String) getItem(position));

			return textView;
		}
	}

}
