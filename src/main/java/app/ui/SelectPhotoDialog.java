/*
 * Shows a bottom sheet offering camera or album and starts the matching activity for result. The
 * camera path first inserts an empty MediaStore entry and keeps its URI in cameraUri. The host
 * activity must pass its onActivityResult arguments to getResultUri, which uses that stored URI
 * for camera results. getPath then turns the returned URI into a file path.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.jalrizo.yupbao.R;

import app.util.UiUtil;

/**
 * 选择图片对话框：拍照或从相册选择，结果在Activity的onActivityResult中
 * 由getResultUri取得，再由getPath转为文件路径
 */
public class SelectPhotoDialog implements View.OnClickListener {
	/** 拍照的请求码 */
	public static final int REQUEST_CAMERA = 101;
	/** 相册的请求码 */
	public static final int REQUEST_ALBUM = 102;

	private Activity activity;
	private Dialog dialog;
	/** 拍照保存的位置 */
	private Uri cameraUri;

	public SelectPhotoDialog(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	public void show() {
		// The dialog is built on the first show and reused afterwards, so the listeners are
		// attached only once.
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.menu_dialog_style);
			View view = LayoutInflater.from(activity).inflate(R.layout.view_select_photo, null);
			view.findViewById(R.id.view_select_pic_tv_camera).setOnClickListener(this);
			view.findViewById(R.id.view_select_pic_tv_ablum).setOnClickListener(this);
			view.findViewById(R.id.view_select_pic_tv_cancel).setOnClickListener(this);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// The window spans the screen width and sits at the bottom, giving a sheet-style menu.
			window.getAttributes().width = UiUtil.getScreenWidth();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.PopupAnimation);
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every button. Cancel reaches the default branch and does nothing
		// else.
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.view_select_pic_tv_camera:
			openCamera();
			break;
		case R.id.view_select_pic_tv_ablum:
			openAlbum();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照，照片写入媒体库中新建的一项
	 */
	private void openCamera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis()
				+ ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The entry is created before capture so the camera app has a target to write into. The
		// URI is kept because the camera result intent is not used to locate the photo.
		cameraUri = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 从相册选择
	 */
	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * @return 选中或拍摄的图片，取消或不是本对话框的请求时为null
	 */
	public Uri getResultUri(int requestCode, int resultCode, Intent data) {
		// cameraUri is cleared on any camera result so a later result cannot return a stale entry.
		// When capture did not succeed, the empty entry inserted by openCamera is deleted.
		if (requestCode == REQUEST_CAMERA) {
			Uri uri = cameraUri;
			cameraUri = null;
			if (resultCode == Activity.RESULT_OK) {
				return uri;
			}
			// 取消拍照，删除预先建好的空项
			if (uri != null) {
				activity.getContentResolver().delete(uri, null, null);
			}
		} else if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK
				&& data != null) {
			// An album pick returns the picked item's URI. Cancelled or data-less results fall
			// through to null.
			return data.getData();
		}
		return null;
	}

	/**
	 * 把file或content的Uri转为文件路径
	 */
	public String getPath(Context context, Uri uri) {
		// A file URI already carries the path. A content URI is resolved by reading the DATA
		// column of its first row. Any other scheme, a null cursor or an empty result gives null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
					null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
				} finally {
					// The cursor is closed in finally, so it is released even when a row is
					// returned.
					cursor.close();
				}
			}
		}
		return null;
	}
}
