/*
 * Request carrying a user id and a plan id through setters; planId may stay null, and both are
 * null until set.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 更新订阅方案统计请求（planId 为空时更新全部）
 */
public class UpdateFlightSubRulerReq implements C2sParamInf {

	private static final long serialVersionUID = 6271593840184467120L;

	private String userId;
	private String planId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
