/*
 * Collects feedback text, an optional phone number and picked images, then uploads them.
 * selectedItems is the shared model: String file paths plus the Integer addPicIcon, which stands
 * for an add tile. ImageAdapter draws this list in a three-column grid. onActivityResult appends
 * paths from the photo picker and onResume restores the add tile. onSaveInstanceState saves only
 * the paths as JSON, and onCreate reads them back. submitFeedback checks the fields and sends the
 * paths as files.
 */
package com.jalrizo.yupbao.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.model.UserInfo;
import com.jalrizo.yupbao.ui.BaseActivity;

import api.grab.UserRequests;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import app.ui.SelectPhotoDialog;
import app.util.AppUtils;
import app.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private static final int MAX_IMAGES = 5;
	private GridView imageGrid;
	EditText contentEdit;
	private EditText phoneEdit;
	TextView hintText;
	int maxLength = 200;// 限制最大输入
	String wordHint = ""; // 字之后的提示
	String canInputHint = ""; // 还能输入几个
	/**
	 * This is an Integer, not an int, so LinkedList.remove(Object) and contains match it by value;
	 * an int argument would call remove(int index) instead.
	 */
	Integer addPicIcon = R.drawable.ic_addpic; // 增加图标
	/**
	 * Mixed list: String entries are image file paths and the addPicIcon entry is the add tile;
	 * code tells them apart with instanceof.
	 */
	LinkedList<Object> selectedItems = new LinkedList<Object>();
	SelectPhotoDialog imagePicker;
	/**
	 * Kept in a field so that finish can recycle the last preview bitmap.
	 */
	Bitmap previewBitmap = null; // 预览的图片

	Button submitButton;// 提交反馈

	// 创建裁剪Intent
	public static Intent createCropIntent(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 110 by 110 pixels and returned as data in
		// the result.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 110);
		intent.putExtra("outputY", 110);
		intent.putExtra("return-data", true);
		return intent;
	}

	private void initViews() {
		// 初始内容
		contentEdit = (EditText) findViewById(R.id.feeback_et_content);
		phoneEdit = (EditText) findViewById(R.id.feeback_et_phone);
		hintText = (TextView) findViewById(R.id.feeback_tv_hint);
		imageGrid = (GridView) findViewById(R.id.feedback_grid_upload);
		submitButton = (Button) findViewById(R.id.feedback_btn_submit);
		submitButton.setOnClickListener(this);
		// The hint is the can_input text, then 200, then the word text; canInputHint and wordHint
		// must be set before initViews runs, or they stay empty.
		updateHint(canInputHint + maxLength + wordHint, false,
				R.color.app_base_bg_color);
		contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
		imageGrid.setNumColumns(3);
		imageAdapter = new ImageAdapter(this);
		imageGrid.setAdapter(imageAdapter);
		// Prefills the contact field with the signed-in user's mobile number; with no user it
		// stays empty.
		UserInfo info = CrashApplication.getCurrentUser();
		if (info != null) {
			phoneEdit.setText(info.getMobileNo());
		}
	}

	/**
	 * 更新的提示信息
	 * 
	 * @param newHint
	 * @param setStyle
	 */
	void updateHint(String newHint, boolean setStyle, int resId) {
		hintText.setText(newHint);
	}

	private void submitFeedback() {
		String phone = phoneEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// The phone number is optional: only a non-empty value must pass the format check.
		if (!TextUtils.isEmpty(phone) && !AppUtils.isValidPhone(phone)) {
			UiUtil.showToast("联系方式有误");
			return;
		}
		// Length is checked after trimming, so "  abcd " (4 characters) is rejected and "abcde"
		// passes.
		if (TextUtils.isEmpty(content) || content.length() < 5) {
			UiUtil.showToast("您输入的内容过短");
			return;
		}
		List<File> imageFiles = new ArrayList<File>();
		// Only String entries become files, so the add tile never reaches the upload.
		for (Object item : selectedItems) {
			if (item instanceof String) {
				imageFiles.add(new File((String) item));
			}
		}
		UiUtil.showProgressInCurrent();
		// The device id, contact and text are sent with the files, and FeedBackCallback receives
		// the result.
		UserRequests.uploadReceipt(AppUtils.getDeviceId2(), phone, content,
				imageFiles, new FeedBackCallback(this));
	}

	// 图片全屏预览
	@SuppressLint("InflateParams")
	public void showPreview(Context context, View parent, String path) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_feedback_popwindow, null);
		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.zoom_img);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes 1000x750, a
		// sixteenth of the pixels.
		options.inSampleSize = 4;
		previewBitmap = BitmapFactory.decodeFile(path, options);
		// If the file cannot be decoded, no popup opens.
		if (previewBitmap != null) {
			int popWidth = UiUtil.getScreenWidth(); // 弹出窗口的宽度
			int popHeight = UiUtil.getScreenHeight(); // 弹出窗口的高度
			// Full-screen and focusable, so it takes input until it is dismissed.
			PopupWindow popupWindow = new PopupWindow(contentView, popWidth,
					popHeight, true);
			// 需要设置一下此参数，点击外边可消失
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.back_bg));
			imageView.setImageBitmap(previewBitmap);
			// Anchored at the top-left of the grandparent of the given view.
			popupWindow.showAtLocation(((View) parent.getParent()),
					Gravity.TOP | Gravity.LEFT, 0, 0);
			popupWindow.setOutsideTouchable(true);
			contentView.setFocusableInTouchMode(true);
			// A tap on the content is handled by a listener that is given the popup.
			contentView.setOnClickListener(new PopupDismissListener(this,
					popupWindow));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Frees the preview bitmap's pixel memory; the null and isRecycled checks stop a second
		// recycle.
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// imagePicker reads the result; when it yields no Uri or no file path, the list stays
		// unchanged.
		Uri path = imagePicker.getResultUri(requestCode, resultCode, data);
		if (path != null) {
			Log.e("uri", path.toString());
			String filePath = imagePicker.getPath(this, path);
			Log.e("filepath", String.valueOf(filePath));
			if (filePath != null) {
				// For example, [p1, tile] becomes [p1, p2, tile], but adding a third path gives
				// [p1, p2, p3] with no tile, because the size is no longer below 3.
				selectedItems.remove(addPicIcon);
				selectedItems.add(filePath);
				if (selectedItems.size() < 3) {
					selectedItems.add(addPicIcon);
				}
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_btn_submit:
			submitFeedback();
			break;
		}
	}

	class ImageAdapter extends BaseAdapter {
		final FeedBackActivity outer = FeedBackActivity.this;

		public ImageAdapter(Context context) {
			this.context = context;
			// 计算宽度和高度
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.padding_default) * 2;
			padding += context.getResources().getDimensionPixelSize(
					R.dimen.padding_vertical_default) * 3;
			// Column width is the screen width minus twice padding_default and three times
			// padding_vertical_default, split in three: 1080 - 60 - 30 = 990 gives 330 px squares.
			int width = (UiUtil.getScreenWidth() - padding) / 3;
			itemSize = width;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.outHeight = width;
			opt.outWidth = width;
			// The empty-URI image is the add icon, which is how getView draws the add tile when it
			// passes a null URI.
			displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageOnLoading(R.drawable.ic_addpic)
					.showImageForEmptyUri(R.drawable.ic_addpic)
					.decodingOptions(opt).build();
			// Initialises the global ImageLoader singleton each time an adapter is built, with
			// three threads, a weakly held memory cache and the newest requests served first.
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
					context).threadPoolSize(3)
					.memoryCache(new WeakMemoryCache())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(configuration);
		}

		@Override
		public int getCount() {
			return selectedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return selectedItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		Context context;
		private int itemSize;
		private DisplayImageOptions displayOptions;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Item views are inflated once and then reused; the holder in the tag saves repeated
			// view lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_image_item, parent, false);
				// Inflating against the parent without attaching gives AbsListView params, which
				// are then sized to a square.
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView
						.getLayoutParams();
				params.height = itemSize;
				params.width = itemSize;
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.grid_iv_image);
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.grid_iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object item = getItem(position);
			// Add tile: a null URI shows the add icon, and the delete badge is hidden.
			if (item instanceof Integer) {
				ImageLoader.getInstance().displayImage(null, holder.imageView,
						displayOptions);
				holder.deleteView.setVisibility(View.GONE);
			} else if (item instanceof String) {
				String uri = (String) item;
				holder.deleteView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://" + uri,
						holder.imageView, displayOptions);
			}
			// Tags and listeners are set again on every bind, because a reused view still carries
			// the previous item's values.
			holder.imageView.setTag(item); // 设置标签
			holder.imageView.setOnClickListener(new FeedBackItemClickListener(
					this, holder));
			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(new ItemRemoveListener(this));
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView deleteView;
		}
	}

	private ImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(activityName, "onCreate");
		setContentView(R.layout.activity_feedback);
		initBaseViews(getResources().getString(R.string.feedback), true, false);
		// These strings feed the hint built in initViews, so they are read first.
		canInputHint = getString(R.string.can_input);
		wordHint = getString(R.string.word);
		imagePicker = new SelectPhotoDialog(this);
		initViews();
		// Restores the saved paths as Strings; the add tile is not saved, and onResume adds it
		// back.
		if (savedInstanceState != null) {
			Gson gson = new Gson();
			@SuppressWarnings("unchecked")
			List<String> items = gson.fromJson(
					savedInstanceState.getString("content"),
					new FeedBackTypeToken(this).getType());
			selectedItems.addAll(items);
		}
		imageAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(activityName, "onResume");
		// Adds the tile back when it is missing and there are fewer than three entries, for
		// example on first start with an empty list or after onSaveInstanceState removed it.
		if (selectedItems != null && !selectedItems.contains(addPicIcon) && selectedItems.size() < 3) {
			selectedItems.add(addPicIcon);
			if (imageAdapter != null) {
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(activityName, "onSaveInstanceState");
		Gson gson = new Gson();
		// Removes the tile from the live list as well; onResume adds it back.
		if (selectedItems.contains(addPicIcon)) {
			selectedItems.remove(addPicIcon);
		}
		List<String> items = new ArrayList<String>();
		for (Object item : selectedItems) {
			if (item instanceof String) {
				items.add((String) item);
			}
		}
		// Saved as a JSON array of paths under the same key that onCreate reads.
		outState.putString("content", gson.toJson(items));
	}
}
