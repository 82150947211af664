/*
 * Holds payment parameters returned by the server as public string fields in two groups, each
 * opened by its own comment. It extends BaseResponse and is Serializable with a fixed
 * serialVersionUID.
 */
package com.jalrizo.yupbao.net.response;

import java.io.Serializable;

/** 支付请求参数 */
public class PayParamResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 建行支付参数 */
	public String sign;
	public String billno;
	public String orderno;
	public String orderamount;
	public String orgid;
	public String traceid;
	public String bankid;
	public String notify_url;
	public String info;
	public String sendurl;
	public String signature;

	/** 微信支付 */
	public String sign_method;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String mPackage;
	public String app_signature;

}
