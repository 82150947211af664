/*
 * Request for a message list carrying a user id and a plan id, both set through setters and null
 * until then.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 获取消息列表请求
 */
public class GetMsgListRulerReq implements C2sParamInf {

	private static final long serialVersionUID = 8852047161230973514L;

	private String userId;
	private String planId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}
}
