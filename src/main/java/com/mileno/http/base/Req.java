/*
 * Holds one request's url, id, parameters and optional key. The three-argument constructor leaves
 * key null.
 */
package com.mileno.http.base;

import android.os.Bundle;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 一次请求：地址、请求码(rpid)、参数(rparams)和安装时的 rsid
 */
class Req {

	private String url;
	private String msgId;
	private C2sParamInf data;
	private String key;

	Req(String url, String msgId, C2sParamInf data) {
		this(url, msgId, data, null);
	}

	Req(String url, String msgId, C2sParamInf data, String key) {
		this.url = url;
		this.msgId = msgId;
		this.data = data;
		this.key = key;
	}

	String getUrl() {
		return url;
	}

	String getRequestId() {
		return msgId;
	}

	String getKey() {
		return key;
	}

	/**
	 * Builds a new Bundle on each call, with the parameters stored as a Serializable under
	 * "rparams".
	 */
	Bundle getData() {
		Bundle b = new Bundle();
		b.putSerializable("rparams", data);
		return b;
	}
}
