/*
 * Request naming the user and the subscription plan to delete; both fields are set through setters
 * and stay null until then.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 删除航班订阅请求
 */
public class DeleteFlightSubRulerReq implements C2sParamInf {

	private static final long serialVersionUID = -1923649028475102233L;

	private String userId;
	private String planId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
