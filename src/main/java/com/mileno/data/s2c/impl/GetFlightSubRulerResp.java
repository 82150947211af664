/*
 * Pairs a user ID with a list of PlanDetailInfoBean. setPlanList keeps the caller's list, not a
 * copy, so later changes to it show through getPlanList; the list is null until set.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 获取用户的订阅方案列表
 */
public class GetFlightSubRulerResp implements S2cParamInf {

	private static final long serialVersionUID = -5889230041905388533L;

	private String userId;
	private List<PlanDetailInfoBean> planList;//已激活的订阅信息

	public List<PlanDetailInfoBean> getPlanList() {
		return planList;
	}

	public String getUserId() {
		return userId;
	}

	public void setPlanList(List<PlanDetailInfoBean> planList) {
		this.planList = planList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	 

}
