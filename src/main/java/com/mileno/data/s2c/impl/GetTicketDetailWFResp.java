package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 退改签预计费用
 *
 */
public class GetTicketDetailWFResp implements S2cParamInf {
	private static final long serialVersionUID = 1L;



}
