/*
 * Builds every server endpoint URL from one host and one port, read from the system properties
 * app.host and app.port with built-in defaults. The properties are read once, when the class
 * initializes, because the fields are static final. There are two base paths, an interface service
 * and a back-office service. Each endpoint appends an action path to one of them.
 */
package com.jalrizo.yupbao.app;

/**
 * URL 常量值类
 * 
 */
public class UrlConstants {

	// 系统属性 app.host / app.port 可指向其他服务器
	private static final String HOST = "http://" + System.getProperty("app.host", "203.0.113.10");
	/**
	 * The colon prefix lets HOST + PORT form host:port directly.
	 */
	private static final String PORT = ":" + System.getProperty("app.port", "7080");

	public static final String INTF_BASE_URL = HOST + PORT + "/ycbintf/";
	public static final String BACK_BASE_URL = HOST + PORT + "/ycbback/";
	
	public static final String REGIST_USER_URL = INTF_BASE_URL + "registUser.do";
	public static final String USER_LOGIN_URL = INTF_BASE_URL + "userLogin.do";
	public static final String SEND_VERIFY_CODE_URL = INTF_BASE_URL + "sendVerifyCode.do";
	public static final String CHANGE_PASSWORD_URL = INTF_BASE_URL + "changePassword.do";
	public static final String ADD_OR_UPDATE_USER_INFO_URL = INTF_BASE_URL + "addOrUpdateUserInfo.do";
	public static final String GET_TRAVELLER_LIST_URL = INTF_BASE_URL + "getTravellerList.do";
	public static final String ADD_OR_UPDATE_TRAVELLER_URL = INTF_BASE_URL + "addOrUpdateTraveller.do";
	public static final String DELETE_TRAVELLER_URL = INTF_BASE_URL + "deleteTraveller.do";
	public static final String FIND_BACK_PASSWORD_URL = INTF_BASE_URL + "findBackPassword.do";
	public static final String CHECK_VERSION_URL = INTF_BASE_URL + "checkVesion.do";
	//手机回调客户端接口
	public static final String RECEIVE_RESP_URL = INTF_BASE_URL + "reciveResp.do"; 
	
	public static final String MAKE_ORDER_INFO_URL = INTF_BASE_URL + "makeOrderInfo.do";
	/**
	 * This is the only endpoint built on the back-office base path; all the others use
	 * INTF_BASE_URL.
	 */
	public static final String FIND_ALL_ORDER_URL = BACK_BASE_URL + "orderInfo/findAllOrder.do";
    public static final String GET_BILL_NO_BEFORE_PAY_URL = INTF_BASE_URL + "getBillNoBeforePay.do";
    public static final String UPDATE_DELIVERY_ADDRESS_URL = INTF_BASE_URL + "updateDeliveryAddress.do";
    
    public static final String RE_RULE_XML_INFO_URL = INTF_BASE_URL + "ReRuleXmlInfo.do";
    // 一键购票接口 创建定制型 自动购票单
    public static final String CREATE_BUY_TICKET_URL = INTF_BASE_URL + "createBuyTicket.do";
    // 一键购票接口 查询自动购票单
    public static final String FIND_ALL_BUY_TICKET_URL = INTF_BASE_URL + "findAllBuyTicket.do";
    public static final String SWITCH_BUY_TICKET_URL = INTF_BASE_URL + "switchBuyTicket.do";

}
