package com.jalrizo.yupbao.net.response;

/** 版本更新返回数据 */
public class VersionResponse extends BaseResponse {
	/** 文件下载地址 */
	public String appAddress = "";
	/** 新版新功能介绍 */
	public String vesionContent = "";

}
