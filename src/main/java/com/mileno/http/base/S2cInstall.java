/*
 * Reply data with a single read-only string, pcuuid. The fixed serialVersionUID keeps its
 * serialized form stable.
 */
package com.mileno.http.base;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 安装应答：服务端分配的客户端号
 */
public class S2cInstall implements S2cParamInf {

	private static final long serialVersionUID = -2163851740259635873L;

	private String pcuuid;

	public String getPcuuid() {
		return pcuuid;
	}
}
