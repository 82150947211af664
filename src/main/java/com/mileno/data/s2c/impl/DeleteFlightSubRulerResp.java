/*
 * Response holding a single int status that only its getter exposes; the class has no setter.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 删除航班订阅响应（status：1 删除成功）
 */
public class DeleteFlightSubRulerResp implements S2cParamInf {

	private static final long serialVersionUID = 5519803127460288731L;

	private int status;

	public int getStatus() {
		return status;
	}
}
