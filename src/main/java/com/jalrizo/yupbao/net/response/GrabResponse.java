/*
 * Adds no fields, so it carries only the inherited return code and message.
 */
package com.jalrizo.yupbao.net.response;

/** 创建抢票单返回数据 */
public class GrabResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
