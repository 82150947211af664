/*
 * Response holding a single int status that only its getter exposes; the class has no setter.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 绑定用户响应（status：1 绑定成功，3 已绑定）
 */
public class BindUserResp implements S2cParamInf {

	private static final long serialVersionUID = -6603927354192286141L;

	private int status;

	public int getStatus() {
		return status;
	}
}
