package com.mileno.data.s2c.impl;

import com.mileno.data.PlanDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 策略更新响应对象
 *
 */
public class UpdateFlightSubRulerResp implements S2cParamInf {
	
	private static final long serialVersionUID = 1067229124995766390L;
	/**
	 * Returned as the same list reference; edits by callers change this response.
	 */
	private List<PlanDetailInfoBean> planList;
	private String userId;

	public List<PlanDetailInfoBean> getPlanList() {
		return planList;
	}

	public void setPlanList(List<PlanDetailInfoBean> planList) {
		this.planList = planList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
