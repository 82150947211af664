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
	 * 往返组合的代理报价（价格、燃油、税费按"去程,返程"分开）
	 */
	private List<AgentInfoBean> agentList;
	private String fuelCost;
	private String departureTax;

	public List<AgentInfoBean> getAgentList() {
		return agentList;
	}


}
