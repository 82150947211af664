/*
 * A value holder filled once by the constructor and read through getters. It carries a reply id, a
 * default error text, a class name for the reply data, and the Handler that receives the result.
 */
package com.mileno.http.base;

import android.os.Handler;

/**
 * 一次请求的应答去向：请求号、默认错误文字、pdata 映射的类名和回调 Handler
 */
class Resp {

	private int respId;
	private String errorStr;
	private String s2cClassName;
	private Handler handler;

	Resp(int respId, String errorStr, String s2cClassName, Handler handler) {
		this.respId = respId;
		this.errorStr = errorStr;
		this.s2cClassName = s2cClassName;
		this.handler = handler;
	}

	int getRespId() {
		return respId;
	}

	String getErrorStr() {
		return errorStr;
	}

	String getS2cClassName() {
		return s2cClassName;
	}

	Handler getHandler() {
		return handler;
	}
}
