/*
 * Request holding only the user id that the push client is bound to, set through its one setter.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 绑定用户请求：把推送客户端绑定到用户（未登录时为设备号）
 */
public class BindUserReq implements C2sParamInf {

	private static final long serialVersionUID = 3107352968245573812L;

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
