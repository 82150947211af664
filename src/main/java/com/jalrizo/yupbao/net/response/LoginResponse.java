/*
 * Carries the logged-in user's details on top of the common response fields.
 */
package com.jalrizo.yupbao.net.response;

import com.jalrizo.yupbao.model.UserInfo;

public class LoginResponse extends BaseResponse {

	/** 用户信息 */
	public UserInfo userInfo;
}
