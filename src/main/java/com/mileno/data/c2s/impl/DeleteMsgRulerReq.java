/*
 * Request holding only the id of the message to delete, set through its one setter.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 删除消息请求
 */
public class DeleteMsgRulerReq implements C2sParamInf {

	private static final long serialVersionUID = 2740598314407623108L;

	private String msgId;

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
