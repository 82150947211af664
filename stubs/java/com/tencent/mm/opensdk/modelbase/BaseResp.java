/*
 * Stand-in for the WeChat OpenSDK response base class (com.tencent.mm.opensdk.modelbase.BaseResp).
 * Only the members the app reads.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
	public int errCode;

	private final int type;

	/**
	 * The SDK class is abstract, and each subclass fixes getType. The SDK has no such constructor.
	 */
	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	/** 5 = pay response */
	public int getType() {
		return type;
	}
}
