/*
 * Downloads an APK whose URL arrives in the start intent, running one AsyncTask per distinct URL.
 * downloadUrls maps each startId to its URL so that a repeat request for a URL still in progress
 * is dropped, and the entry is removed when that task finishes. Each task runs in order:
 * onPreExecute opens the output file and posts a progress notification, doInBackground streams the
 * body into the file, onProgressUpdate redraws the notification, and onPostExecute shows a toast,
 * opens the installer on success, schedules deletion of the file after 15 minutes, and calls
 * stopSelf with the startId.
 */
package com.jalrizo.yupbao.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import app.util.ImageFiles;
import app.util.UiUtil;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/*
 * 下载Service服务
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";
	/** 下载地址字段 --- URL */
	public static final String DOWNLOAD_URL_KEY = "download_url";
	/** 下载地址字段 --- fileName */
	public static final String FILE_NAME_KEY = "file_name";

	/** URL下载地址 */
	private String downloadUrl = "";
	/** 文件名 */
	private String fileName = "";

	/** 通知ID-下载地址 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> downloadUrls = new HashMap<Integer, String>();

	@Override
	public IBinder onBind(Intent arg0) {
		// The service cannot be bound and works only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no download.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		downloadUrl = intent.getStringExtra(DOWNLOAD_URL_KEY);
		if (!TextUtils.isEmpty(downloadUrl)) {
			// The last path segment becomes the file name and gains ".apk" if it lacks it, e.g.
			// ".../update/app-v2" gives "app-v2.apk". An empty URL keeps the previous fileName.
			fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			if (!fileName.endsWith(".apk")) {
				fileName += ".apk";
			}
		}
		// The same URL is refused only while an earlier task for it is still running.
		for (Integer key : downloadUrls.keySet()) {
			if (downloadUrls.get(key).equals(downloadUrl)) {// 如果已经下载过此地址则返回
				return super.onStartCommand(intent, flags, startId);
			}
		}
		// startId doubles as the notification id and as the id later passed to stopSelf.
		downloadUrls.put(startId, downloadUrl);
		new DownloadTask(downloadUrl, fileName, startId).execute();
		return super.onStartCommand(intent, flags, startId);
	}

	class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

		/** 下载的文件 */
		File outputFile;
		/** 通知内容界面 */
		private RemoteViews notificationView;
		/** 通知管理器 */
		private NotificationManager notificationManager;
		/** 通知 */
		private Notification notification;
		/** 已下载的文件大小 */
		private int downloadedBytes;
		/** 总共要下载的文件大小 */
		private long totalBytes;
		/** 文件下载地址 */
		private String url;
		/** 文件名 */
		private String fileName;
		/** 是否准备下载 */
		private boolean ready = false;
		/** 文件下载输出流 */
		private FileOutputStream outputStream;
		/** 文件保存绝对路径 */
		private String filePath;
		/** app 名称 */
		private String appName;

		private int notificationId;

		public DownloadTask(String url, String fileName, int notificationId) {
			this.url = url;
			this.fileName = fileName;
			this.notificationId = notificationId;
			appName = CrashApplication.appContext.getString(R.string.app_name);
		}

		/**
		 * Returns totalBytes when the file on disk matches the announced length, or -1 otherwise.
		 * IOExceptions publish -1 to the notification and are rethrown.
		 */
		private long download() throws Exception {
			HttpURLConnection con = null;
			InputStream is = null;
			try {
				URL url = new URL(this.url);
				Log.e(TAG, "开始下载.....");
				Log.e(TAG, this.url);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("User-Agent", "PacificHttpClient");
				// Asking for an uncompressed body keeps Content-Length equal to the bytes actually
				// written, which the completion check depends on.
				con.setRequestProperty("Accept-Encoding", "identity");
				// Asks only for the bytes not yet counted, e.g. 5000 bytes gives "bytes=5000-".
				if (downloadedBytes > 0) {
					// 参数 为:RANGE bytes=start-end();
					con.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
				}
				con.setConnectTimeout(20000);
				con.setReadTimeout(20000);
				// This is -1 when the server sends no length, and then the completion check below
				// cannot match.
				totalBytes = con.getContentLength();
				con.getResponseCode();
				is = con.getInputStream();
				byte[] buffer = new byte[1024 * 10];
				int nbytes = 0;
				int progress = 0;
				while ((nbytes = is.read(buffer)) > 0) {
					outputStream.write(buffer, 0, nbytes);
					downloadedBytes += nbytes;
					// Uses long math so that downloadedBytes*100 cannot overflow an int on large
					// files, e.g. 512000 of 2048000 bytes gives 25.
					int value = (int) (downloadedBytes * 100L / totalBytes);
					// progress counts the updates already sent. A chunk whose percentage is below
					// that count is skipped unless it is 100, so many chunks within one percent do
					// not each redraw the notification.
					if (value < progress && value != 100) {
						continue;
					}
					progress++;
					publishProgress(value);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				publishProgress(-1);
				throw e;
			} finally {
				if (con != null) {
					con.disconnect();
				}
				if (is != null) {
					is.close();
				}
				// Close the file.
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
					outputStream = null;
				}
			}
			if (outputFile.exists() && outputFile.length() == totalBytes) {// 文件存在并且已下载完成
				Log.i(TAG, appName + "下载完毕");
				return totalBytes;
			} else {
				publishProgress(-1);
				return -1;
			}

		}

		/**
		 * 显示通知
		 * 
		 * @param id
		 */
		@SuppressLint("InlinedApi")
		private void showNotification(int id) {
			// Posts an ongoing notification with the custom download layout at 0%.
			Log.i(TAG, "createNotification = " + id);
			// 获取通知管理器对象
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// 实例化NotificationCompat.Build
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			// 加载自定义的通知View
			notificationView = new RemoteViews(getPackageName(), R.layout.download);
			notificationView.setImageViewResource(R.id.image, R.drawable.ic_notify_large);
			notificationView.setProgressBar(R.id.progress, 100, 0, false);
			notificationView.setTextViewText(R.id.tv_progress, "0%");
			String tvContent = CrashApplication.appContext.getString(R.string.app_name)
					+ CrashApplication.appContext.getString(R.string.downloading);
			notificationView.setTextViewText(R.id.tv_content, tvContent);
			CrashApplication.appContext.getResources().getDrawable(R.drawable.ic_notify_large);
			builder.setContent(notificationView).setWhen(System.currentTimeMillis()).setTicker(tvContent).setPriority(0)
					.setOngoing(true).setSmallIcon(R.drawable.ic_notify_small);
			notification = builder.build();
			// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, replacing those the
			// builder set.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 发送通知
			notificationManager.notify(id, notification);
		}

		/**
		 * 打开下载的文件
		 * 
		 * @param file
		 */
		private void openInstaller(File file) {
			// A missing file gives a toast instead of an install screen.
			if (file == null || !file.exists()) {
				Log.e(TAG, getString(R.string.file_no_exists));
				UiUtil.showToast(R.string.file_no_exists);
				return;
			}
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(path, "application/vnd.android.package-archive");
			startActivity(intent);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// ready stays false when onPreExecute could not open the file, so no network request
			// is made.
			if (!ready) {
				return false;
			}
			Log.i(TAG, "开始下载  " + appName);
			try {
				long downloaded = download();
				// The progress notification is removed once download returns normally, whether or
				// not the file is complete.
				notificationManager.cancel(notificationId);
				return downloaded == totalBytes ? true : false;
			} catch (Exception e) {
				Log.e(TAG, "下载" + appName + "出现异常");
				return false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The existing file is deleted first so the new stream starts empty, on the SD
				// card when mounted or else in app-private storage.
				if (ImageFiles.isSdCardMounted()) {
					filePath = ImageFiles.getSdCardPath() + File.separator + fileName;
					outputFile = new File(filePath);
					if (outputFile.exists()) {
						outputFile.delete();
					}
					outputStream = new FileOutputStream(outputFile);
				} else {
					outputFile = CrashApplication.appContext.getFileStreamPath(fileName);
					filePath = outputFile.getPath();
					if (outputFile.exists()) {
						outputFile.delete();
					}
					// openFileOutput writes to the same path that getFileStreamPath returned
					// above.
					outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
				}
				if (outputStream == null) {
					Log.e(TAG, "outputStream == null");
					ready = false;
				}
				showNotification(notificationId);
				ready = true;
			} catch (FileNotFoundException e) {
				// On this path no notification was posted and doInBackground will return false.
				ready = false;
				Log.e(TAG, e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				UiUtil.showToast(getString(R.string.app_name) + getString(R.string.downloaded));
				openInstaller(outputFile);
			} else {
				UiUtil.showToast(getString(R.string.app_name) + getString(R.string.download_fail));
			}
			// Freeing the entry lets the same URL be requested again.
			downloadUrls.remove(notificationId);
			// 15分钟后删除已下载的文件
			DeleteFileTask task = new DeleteFileTask(this);
			Timer timer = new Timer();
			// 15 * 60 * 1000 = 900000 ms, after which DeleteFileTask removes the file.
			timer.schedule(task, 15 * 60 * 1000);
			// stopSelf(int) stops the service only if this startId is the most recent start
			// request, so other running downloads keep it alive.
			stopSelf(notificationId);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			notificationView.setProgressBar(R.id.progress, 100, values[0], false);
			// -1 marks a failed download and replaces the percentage with an error text.
			if (values[0] == -1) {
				notificationView.setTextViewText(R.id.tv_progress, "网络异常," + appName + " 下载失败");
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			} else {
				notificationView.setTextViewText(R.id.tv_progress, values[0] + "%");
			}
			notification.contentView = notificationView;
			// At 100 the notification is cancelled instead of re-posted.
			if (values[0] == 100) {
				notification.defaults = Notification.DEFAULT_SOUND;
				notificationManager.cancel(notificationId);
			} else {
				notificationManager.notify(notificationId, notification);
			}
		}
	}

}
