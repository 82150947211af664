/*
 * Builds JSON request bodies for the three grab-ticket calls and sends each as an
 * EncryptedGsonRequest on the shared CrashApplication.requestQueue. Each method therefore returns
 * at once, and the parsed response or the error reaches the given listener later. The list and
 * create calls stamp the body with the current user id and device id, while the switch call sends
 * only the plan id and type. The class keeps no state of its own, and createGrabTicket writes into
 * the JsonObject the caller passes in.
 */
package api.grab;

import android.text.TextUtils;

import app.util.AppUtils;
import app.util.FormatUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.app.UrlConstants;
import com.jalrizo.yupbao.model.TicketGrabInfo;
import com.jalrizo.yupbao.net.response.BaseResponse;
import com.jalrizo.yupbao.net.response.GrabListResponse;
import com.jalrizo.yupbao.net.response.GrabResponse;

import java.util.List;

import net.rentarex.EncryptedGsonRequest;
import net.rentarex.VolleyErrorListener;

/**
 * 特惠捡漏API
 */
public class GrabApi {
	
	/**
	 * No instances; every entry point is static.
	 */
	private GrabApi(){}
	
	/**
	 * 查询捡漏列表
	 */
	public static void fetchGrabList(VolleyErrorListener<GrabListResponse> listener){
		JsonObject json = new JsonObject();
		json.addProperty("userId", CrashApplication.getCurrentUserId());
		json.addProperty("deviceId", AppUtils.getDeviceId2());
		// The response is parsed into GrabListResponse by the request class, and only userId and
		// deviceId go in the body.
		EncryptedGsonRequest<GrabListResponse> request = new EncryptedGsonRequest<GrabListResponse>(UrlConstants.FIND_ALL_BUY_TICKET_URL, GrabListResponse.class, json, listener);
		CrashApplication.requestQueue.add(request);
		
	}
	
	/**
	 * 创建捡漏
	 */
	public static void createGrabTicket(JsonObject flightInfo, TicketGrabInfo params, VolleyErrorListener<GrabResponse> listener){
		 
		// These properties are added to the caller's own object, so a reused flightInfo keeps
		// them, and a second call replaces the earlier values under the same keys.
		flightInfo.addProperty("userId", CrashApplication.getCurrentUserId());
		flightInfo.addProperty("deviceId", AppUtils.getDeviceId2());
		// A null or empty plan id is sent as an empty string, so the planId key is present in
		// every create request.
		if(TextUtils.isEmpty(params.getPlanId())){
			flightInfo.addProperty("planId", "");
		}else{
			flightInfo.addProperty("planId", params.getPlanId());
		}
		
		List<TicketGrabInfo.PassengerInfo> passengerInfos = params.getCjrArr();
		List<TicketGrabInfo.FlightInfo> flightInfos = params.getHbhArr();
		
		// A null passenger list leaves CJR_INFO out of the body entirely, while an empty list
		// sends an empty array; HB_INFO below follows the same rule.
		if(passengerInfos != null){
			JsonArray passengerArr = new JsonArray();
			for (int i = 0; i < passengerInfos.size(); i++) {
				TicketGrabInfo.PassengerInfo passengerInfo = passengerInfos.get(i);
				JsonObject passenger = new JsonObject();
				passenger.addProperty("CJR", passengerInfo.getCjr());
				passenger.addProperty("ZJHM", passengerInfo.getZjhm());
				passenger.addProperty("ZJLX", passengerInfo.getZjlx());
				passenger.addProperty("CJRLX", passengerInfo.getCjrlx());
				passenger.addProperty("SJHM", passengerInfo.getSjhm());
				passenger.addProperty("BX", passengerInfo.getBx());
				
				passengerArr.add(passenger);
			}
			flightInfo.add("CJR_INFO", passengerArr);
		}
		
		if(flightInfos != null){
			JsonArray flightArr = new JsonArray();
			for (int i = 0; i < flightInfos.size(); i++) {
				TicketGrabInfo.FlightInfo flight = flightInfos.get(i);
				JsonObject flightItem = new JsonObject();
				flightItem.addProperty("HBH", flight.getHbh());
				flightItem.addProperty("clazz", flight.getClazz());
				// Only the departure date goes through FormatUtils.toDateOnly; ddsj and both times
				// are sent as their getters return them.
				flightItem.addProperty("CFSJ", FormatUtils.toDateOnly(flight.getCfsj()));
				flightItem.addProperty("CFCITY", flight.getCfcity());
				flightItem.addProperty("DDCITY", flight.getDdcity());
				flightItem.addProperty("cfTime", flight.getCfTime());
				flightItem.addProperty("ddTime", flight.getDdTime());
				flightItem.addProperty("ddsj", flight.getDdsj());
				
				flightArr.add(flightItem);
			}
			flightInfo.add("HB_INFO", flightArr);
		}
		 
		EncryptedGsonRequest<GrabResponse> request = new EncryptedGsonRequest<GrabResponse>(UrlConstants.CREATE_BUY_TICKET_URL, GrabResponse.class, flightInfo, listener);
		CrashApplication.requestQueue.add(request);
	}
	/**
	 * 暂停，开启捡漏服务
	 */
	public static void switchGrabTicket(String planId, int type, VolleyErrorListener<BaseResponse> listener){
		
		// Unlike the other two calls, this body carries no userId or deviceId, and the plan id and
		// type are passed through unchecked.
		JsonObject json = new JsonObject();
		json.addProperty("planId", planId);
		json.addProperty("type", type);
		EncryptedGsonRequest<BaseResponse> request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.SWITCH_BUY_TICKET_URL, BaseResponse.class, json, listener);
		CrashApplication.requestQueue.add(request);
	}

}
