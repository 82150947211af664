package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 是否有未读消息
 *
 */
public class IfHaveUnReadMsgResp  implements S2cParamInf{

	private static final long serialVersionUID = -3451769449450846258L;
	/**
	 * 是否有未读消息(0为不存在，1为存在)
	 */
	private int ifHave;

	/**
	 * 是否有未读消息(0为不存在，1为存在)
	 */
	public int getIfHave() {
		return ifHave;
	}

	/**
	 * 是否有未读消息(0为不存在，1为存在)
	 */
	public void setIfHave(int ifHave) {
		this.ifHave = ifHave;
	}


}
