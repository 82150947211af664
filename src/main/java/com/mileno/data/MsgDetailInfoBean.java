/*
 * Serializable record of one message holding its id, owning plan, title, content, creation time in
 * milliseconds and subtype. It has getters only, so nothing in this class sets the fields.
 */
package com.mileno.data;

import java.io.Serializable;

/**
 * 消息详情（消息列表的一条）
 */
public class MsgDetailInfoBean implements Serializable {

	private static final long serialVersionUID = -3920176522048191734L;

	private String msgId;
	private String planId;//所属订阅方案
	private String title;
	private String content;
	private long createTime;//创建时间（毫秒）
	private int msgSubType;//消息子类型，11009 不显示方案/机票链接

	public String getMsgId() {
		return msgId;
	}

	public String getPlanId() {
		return planId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getMsgSubType() {
		return msgSubType;
	}
}
