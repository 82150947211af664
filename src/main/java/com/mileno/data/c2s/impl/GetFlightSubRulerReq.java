/*
 * Request carrying a user id and a plan id through setters; planId may stay null, and both are
 * null until set.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 获取用户的订阅方案请求（planId 为空时取全部）
 */
public class GetFlightSubRulerReq implements C2sParamInf {

	private static final long serialVersionUID = -4470921305841237761L;

	private String userId;
	private String planId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
