/*
 * Static constants shared across the app. They cover intent and bundle keys for passing flight,
 * ticket, address and city data between screens, and flag and segment codes for flight types. They
 * also cover preference keys for the stored user and page sizes for lists. Several constants share
 * a value: CODE_TEN and CODE_TEN_ALT are both 10, PAGE_SIZE and LIST_PAGE_SIZE are both 20, and
 * the airport and city codes for each city are equal strings. Code that compares by value
 * therefore cannot tell these pairs apart.
 */
package com.jalrizo.yupbao.app;

/**
 * 常量实体类
 * 
 */
public class AppConstants {

    /**
     * The constructor is private, so the class is never instantiated; all members are used
     * statically.
     */
    private AppConstants() {
    }

    // 成功的返回码
    public static final String SUCCESS_CODE = "200";
    
    /**
     * 国内国际机票标记
     * FLAG_NONE=0   国际
     * FLAG_ONE=1   内部城市国内
     * FLAG_TWO=2   城市间国内
     */
    public static final int FLAG_NONE=0;
    public static final int FLAG_ONE=1;
    /**
     * The flag values 0, 1 and 2 are distinct from the segment codes that start at 1, but FLAG_ONE
     * and SEGMENT_ONE are both 1, so the two sets must not be mixed.
     */
    public static final int FLAG_TWO=2;
    
    // 绑定FlightData的key, value to FlightData
    public static final String SEARCH_TICKET_DATA_KEY = "search_ticket_data";
    // 绑定FlightType的key
    public static final String FLIGHT_TYPE_KEY = "flight_type";
    // 绑定是否为去程的key
    public static final String IS_OUTWARD_VOYAGE_KEY = "is_outward_voyage";
    // 绑定IsBackTracking的key
    public static final String IS_BACK_TRACKING_KEY = "is_back_tracking";
    // 绑定FlightInfo的key
	public static final String FLIGHT_INFO_KEY = "flight_info";
	// 绑定BackTrackingReq的key
	public static final String BACK_TRACKING_REQ_KEY = "back_tracking_req";
	
	// 国内
    public static final int SEGMENT_ONE = 1;
    // 国际
    public static final int SEGMENT_TWO = 2;
    // 多程
    public static final int SEGMENT_THREE = 3;
    // 试计算城市转机优惠
    public static final int SEGMENT_FOUR = 4;
    // 往返多程
    public static final int SEGMENT_FIVE = 5;
    
    // 绑定OutwardVoyageTicketInfo的key
    public static final String OUTWARD_VOYAGE_TICKET_INFO_KEY = "outward_voyage_ticket_info";
	
	// 8
	public static final int CODE_EIGHT = 8;
	// 9
	public static final int CODE_NINE = 9;
	
	// 10
	public static final int CODE_TEN = 10;
	// 10
	public static final int CODE_TEN_ALT = 10;
	
	// 13
	public static final int CODE_THIRTEEN = 13;
	
	// dimension = 170
	public static final int DIMEN_170 = 170;
	
	// dimension = 160
	public static final int DIMEN_160 = 160;
	
	// dimension = 256
	public static final int DIMEN_256 = 256;
	
	// edit the address
	public static final String ADDRESS_KEY = "address";
	
	// 标识用户行为
	public static final String ACTION_SELECT_KEY = "action_select";
	// 标识1
	public static final int ACTION_FIRST = 1;
	// 标识2
	public static final int ACTION_SECOND = 2;
	
	public static final String APP_NAME = "jalrizo";
	/**
	 * Preference key under which CrashApplication stores the logged-in user's id as an int.
	 * getCurrentUser treats a stored 0 as no user.
	 */
	public static final String USER_ID_KEY = "user_id";
    public static final String USER_ACCOUNT_KEY = "user_account";
    public static final String MOBILE_PHONE_KEY = "mobile_phone";
    // 是否已显示过引导页
    public static final String GUIDE_SHOWN_KEY = "guide_shown";
    // 全局分页大小
    public static final int PAGE_SIZE = 20;
    // 设置列表页大小
    public static final int LIST_PAGE_SIZE = 20;
    // 绑定SubcabinDetailInfo的key
	public static final String SUBCABIN_DETAIL_INFO_KEY = "SubcabinDetailInfo";
	// 绑定FlightDetailInfo的key
	public static final String FLIGHT_DETAIL_INFO_TO_SUB_KEY = "FlightDetailInfoToSub";
	// 绑定GetFlightTicketDetailByAreaRulerResp的key
	public static final String FLIGHT_TICKET_DETAIL_RESP_KEY = "GetFlightTicketDetailByAreaRulerResp";
	// 绑定返程机票详情的key
	public static final String FLIGHT_BACK_TICKET_DETAIL_INFO_KEY = "flight_back_ticket_detail_info";
	// 乗机人免费提供的票
	public static final String MULTIPASS_FREE = "MULTIPASS_FREE";
	// 深圳机场三字代码
	public static final String SZX_AIRPORT_CODE = "SZX";
	
	// 北京机场三字代码
	public static final String PEK_AIRPORT_CODE = "PEK";
	
	// 深圳机场 城市三字代码
	public static final String SZX_CITY_CODE = "SZX";

	// 北京机场 城市三字代码
	public static final String PEK_CITY_CODE = "PEK";
	
	// 规划的出发城市
	public static final String PLAN_ORIGIN_CITY_KEY = "plan_origin_city";
	// 规划的到达城市
	public static final String PLAN_ARRIVE_CITY_KEY = "plan_arrive_city";
	// 机票查询的出发机场
	public static final String SEARCH_ORIGIN_CITY_KEY = "search_origin_city";
	// 机票查询的到达机场
	public static final String SEARCH_ARRIVE_CITY_KEY = "search_arrive_city";

}
