package com.jalrizo.yupbao.net.response;

import com.jalrizo.yupbao.model.TicketGrabInfo;

import java.util.List;

/**
 * The list is null until assigned, and the field is public, so it can also be set without the
 * setter.
 */
public class GrabListResponse extends BaseResponse {
	/** 抢票单列表 */
	public List<TicketGrabInfo> list;

	/**
	 * @return the list
	 */
	public List<TicketGrabInfo> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<TicketGrabInfo> list) {
		this.list = list;
	}

}
