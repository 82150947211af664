/*
 * Singleton installed as the process-wide default handler for uncaught exceptions. init must run
 * first: it records the context, the date format and the previous default handler. On a crash it
 * starts a toast thread, collects package version and Build fields into deviceInfo, and writes
 * them with the stack traces to a timestamped log on external storage when mounted. It then pauses
 * three seconds, reports to analytics, finishes activities and kills the process.
 */
package com.jalrizo.yupbao.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.util.UiUtil;

import analytics.Analytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * crash handler类用来管理程序发生未捕获异常时的处理办法 设置UncaughtExceptionHandler，处理未捕捉的异常
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// crashHandler实例
	private static CrashHandler INSTANCE = new CrashHandler();

	// 上下文环境
	private Context context;

	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	// 用于格式化日期，作为日志文件的一部分
	private DateFormat dateFormat;

	private CrashHandler() {
	}

	/**
	 * 获取实例
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 
	 * 预处理异常
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The toast thread runs concurrently while device info is collected and the log is
		// written.
		new CrashToastThread(this).start();
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashLog(ex);
		return true;
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @return 日志文件名，写入失败时为null
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuilder sb = new StringBuilder();
		// deviceInfo keeps entries across calls; each entry becomes a key=value line placed before
		// the stack trace text.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Log.e(TAG, printWriter.toString());
		// 循环着把所有的异常信息写入writer中
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again into the same writer, so the text grows with
		// every level.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			Log.e(TAG, printWriter.toString());
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();

		sb.append(result);

		// 保存文件
		String timeStamp;
		String fileName = null;
		FileOutputStream fos = null;
		try {
			long timestamp = System.currentTimeMillis();
			// The file name has the form crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, and the
			// millisecond suffix keeps names distinct within one second. If init has not run,
			// dateFormat is null, the exception is caught below, and null is returned.
			timeStamp = dateFormat.format(new Date());
			// 日志名称
			fileName = "crash-" + timeStamp + "-" + timestamp + ".log";
			// 判断是否挂载了sd卡
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Logs go to a fixed crash folder on the SD card. When storage is not mounted
				// nothing is written, yet the file name is still returned.
				File dir = new File("/sdcard/crash/");
				// 不存在则创建文件夹
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 日志文件的绝对路径
				String logPath = "/sdcard/crash/";
				// 日志输出流
				fos = new FileOutputStream(logPath + fileName);
				// 写入日志
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			// Any failure while formatting or writing returns null instead of a name.
			fileName = null;
		}

		return fileName;
	}

	/**
	 * Must run before any crash is handled, because collectDeviceInfo and saveCrashLog use the
	 * context and date format set here.
	 */
	public void init(Context context) {
		// 异常发生时
		this.context = context;
		// 获取日期格式信息
		dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
				Locale.getDefault());

		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
        // 获取手机的信息
		Field[] fields = Build.class.getDeclaredFields();
		// Every field declared on Build is read by reflection and stored by name. A field whose
		// value is null fails on toString, and that failure is only logged.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the previous default handler
		// runs only then. Every other crash ends the process here.
		if (!handleException(ex) && defaultHandler != null) {
			// 系统处理异常
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The three-second pause gives the toast thread time to run before the process is
				// killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			// 数据分析
			Analytics.onKillProcess(context);
			// 退出程序
			UiUtil.finishAll();
			// Ends this app's own process after analytics is notified and all activities are
			// finished.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
