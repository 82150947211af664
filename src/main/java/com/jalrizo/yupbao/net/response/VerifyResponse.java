/*
 * Adds the verification code returned by the server, read through getVerifyCode, to the common
 * return code and message.
 */
package com.jalrizo.yupbao.net.response;

/** 发送验证码返回数据 */
public class VerifyResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/** 验证码 */
	private String verifyCode;

	/**
	 * @return the verifyCode
	 */
	public String getVerifyCode() {
		return verifyCode;
	}
}
