package com.mileno.data.s2c.impl;

import com.mileno.data.AgentInfoBean;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 退改签预计费用
 *
 */
public class GetTicketDetailWFResp implements S2cParamInf {
	private static final long serialVersionUID = 1L;

	/**
	 * 往返组合的代理报价（两程合计）
	 */
	private List<AgentInfoBean> agentList;

	public List<AgentInfoBean> getAgentList() {
		return agentList;
	}


}
