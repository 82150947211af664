package com.jalrizo.yupbao.net.response;

import java.io.Serializable;

/** 接口返回数据的公共部分 */
public class BaseResponse implements Serializable {
	/**
	 * Kept fixed; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 返回码，"999999"为成功 */
	public String returnCode;
	/** 返回信息 */
	public String returnMsg;

	/**
	 * @return the returnCode
	 */
	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * @return the returnMsg
	 */
	public String getReturnMsg() {
		return returnMsg;
	}
}
