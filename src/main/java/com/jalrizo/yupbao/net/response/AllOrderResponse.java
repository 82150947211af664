/*
 * Holds the web address of the full order list returned by the server.
 */
package com.jalrizo.yupbao.net.response;

import java.io.Serializable;

public class AllOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 全部订单url */
	public String orderUrl = "";
}
