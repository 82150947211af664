/*
 * Pairs a user ID with a list of MsgDetailInfoBean. setMsgList keeps the caller's list, not a
 * copy, so changes to it show through getMsgList; the list is null until set.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.MsgDetailInfoBean;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 根据消息信息请求时间、接收标识和读取标识，求出通过大客户平台企电向用户发送的消息列表
 */
public class GetMsgListRulerResp implements S2cParamInf {

	private static final long serialVersionUID = -2637320072011206627L;

	private String userId;
	private List<MsgDetailInfoBean> msgList;
	public String getUserId() {
		return userId;
	}
	public List<MsgDetailInfoBean> getMsgList() {
		return msgList;
	}
	public void setMsgList(List<MsgDetailInfoBean> msgList) {
		this.msgList = msgList;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	 
}
