/*
 * Shows a long toast from a fresh thread while the app is crashing, using the application context.
 */
package com.jalrizo.yupbao.app;

import android.os.Looper;
import android.widget.Toast;

/**
 * 程序崩溃时在新线程中提示用户，程序即将退出
 */
class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// A Toast needs a Looper on the calling thread. loop() then blocks, keeping this thread
		// alive while the toast is displayed.
		Looper.prepare();
		Toast.makeText(CrashApplication.appContext, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
