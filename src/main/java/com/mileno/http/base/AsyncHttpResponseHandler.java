/*
 * Subclasses override the four empty hooks. sendStart and sendResult are called from worker
 * threads, and each posts to the captured Handler, so one request runs onStart, then onSuccess or
 * onFailure, then onFinish, in posting order.
 */
package com.mileno.http.base;

import android.os.Handler;
import android.os.Looper;

/**
 * AsyncHttpClient 的应答回调；各回调在创建本对象的线程（无 Looper 时为主线程）上执行
 */
class AsyncHttpResponseHandler {

	private final Handler handler;

	AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	void sendStart() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onStart();
			}
		});
	}

	void sendResult(final int status, final String content, final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A 304 arrives with an error and so goes to onFailure, along with its body.
				if (error == null && status >= 200 && status < 300) {
					onSuccess(content);
				} else {
					onFailure(error, content);
				}
				onFinish();
			}
		});
	}
}
