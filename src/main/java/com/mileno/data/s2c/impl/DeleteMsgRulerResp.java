/*
 * Response holding a single int status that only its getter exposes; the class has no setter.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 删除消息响应（status：1 删除成功）
 */
public class DeleteMsgRulerResp implements S2cParamInf {

	private static final long serialVersionUID = 7092216613580454416L;

	private int status;

	public int getStatus() {
		return status;
	}
}
