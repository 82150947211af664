/*
 * Builds JSON bodies for order-related backend calls and posts each one as an EncryptedGsonRequest
 * on the application-wide request queue, passing the typed response to the caller's
 * VolleyErrorListener. Every method is static and returns as soon as its request is queued, so
 * results reach the caller only through the listener. queryRefundRule and makeOrder both read a
 * TicketDetailInfo together with its FlightDetailInfoToSub and AgentInfoBean, and both reduce the
 * airport tax value to the part after its first slash. makeOrder alone writes into a
 * caller-supplied org.json object and flattens all ticket segments into comma-joined strings; the
 * other methods build a fresh Gson JsonObject from their arguments.
 */
package api.grab;

import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;
import app.util.FormatUtils;

import com.google.gson.JsonObject;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.app.UrlConstants;
import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.net.response.AllOrderResponse;
import com.jalrizo.yupbao.net.response.BaseResponse;
import com.jalrizo.yupbao.net.response.OrderResponse;
import com.jalrizo.yupbao.net.response.ReruleResponse;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.city.CityRepository;
import data.city.impl.CityRepositoryImpl;
import net.rentarex.EncryptedGsonRequest;
import net.rentarex.VolleyErrorListener;

/**
 * @decription 订单接口
 */
public class OrderRequests {
    /**
     * Log tag, set to the simple class name, for the JSONException messages that makeOrder logs.
     */
    private final static String TAG = OrderRequests.class.getSimpleName();

    /**
     * Private, so the class is only used through its static methods.
     */
    private OrderRequests() {
    }

    /**
     * 查询退票规定
     *
     * @param ticketInfoDetail 机票详细信息
     * @param listener         监听器
     */
    public static void queryRefundRule(TicketDetailInfo ticketInfoDetail, VolleyErrorListener<ReruleResponse> listener) {
        // Flight date, airports and carrier come from the flight detail; fuel fee, tax, booking
        // class and fare code come from the agent info; departure time comes from the ticket
        // itself. The ticket, both nested objects and the tax string must be non-null, or a
        // NullPointerException is thrown before anything is queued.
        FlightDetailInfoToSub fis = ticketInfoDetail.getFlightDetailInfoToSub();
        AgentInfoBean agentInfoBean = ticketInfoDetail.getAgencyInfo();
        String oriTotalTax = agentInfoBean.getOt();
        JsonObject json = new JsonObject();
        json.addProperty("date", fis.getFlightDate());//乘机日期
        json.addProperty("time", ticketInfoDetail.getFlightTime());//乘机时间
        json.addProperty("fc", agentInfoBean.getFc());//燃油费
        // Keeps only what follows the first slash. For "CN/50", indexOf gives 2, so the substring
        // starts at 3 and yields "50". With no slash, indexOf is -1, the start becomes 0, and the
        // whole string is sent.
        json.addProperty("ot", oriTotalTax.substring(oriTotalTax.indexOf("/") + 1, oriTotalTax.length()));//机建费
        json.addProperty("oriAirport", fis.getDepartureAirport());//出发机场
        json.addProperty("desAirport", fis.getArrivalAirport());//到达机场
        json.addProperty("carrier", fis.getAirlineCode());//航司代码
        json.addProperty("bookingClass", agentInfoBean.getClazzEn());//订座舱位
        json.addProperty("pCode", agentInfoBean.getPcode());//运价代码
        // The response is parsed as ReruleResponse and handed to the listener once the queued
        // request completes.
        EncryptedGsonRequest request = new EncryptedGsonRequest<ReruleResponse>(UrlConstants.RE_RULE_XML_INFO_URL, ReruleResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 描述：获取账单号
     *
     * @param BankId   支付方式
     * @param OrderNo  订单号
     * @param listener 监听器
     */
    public static void getBillNoBeforePay(final String BankId, String OrderNo, VolleyErrorListener<String> listener) {
        // The key casing here is BankId and OrderNo, unlike the lower-case orderno used by
        // findAllOrders and updateDeliveryAddress. The reply is parsed as a plain String rather
        // than a response class.
        JsonObject json = new JsonObject();

        json.addProperty("BankId", BankId);
        json.addProperty("OrderNo", OrderNo);
        EncryptedGsonRequest request = new EncryptedGsonRequest<String>(UrlConstants.GET_BILL_NO_BEFORE_PAY_URL, String.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 查询全部订单
     *
     * @param userId   用戶ID
     * @param orderNo  订单号
     * @param status   未使用
     * @param listener 后台请求返回的数据的监听器
     */
    public static void findAllOrders(String userId, String orderNo, String status, VolleyErrorListener<AllOrderResponse> listener) {
        // The body carries the user ID, the device ID from AppUtils.getDeviceId2(), the order
        // number, and a fixed terminal value of "0", which checkVersion also sends.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("DeviceId", AppUtils.getDeviceId2());
        json.addProperty("orderno", orderNo);
        json.addProperty("terminal", "0");
        EncryptedGsonRequest request = new EncryptedGsonRequest<AllOrderResponse>(UrlConstants.FIND_ALL_ORDER_URL, AllOrderResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 两个乘机人：CJR_INFO:[{“CJR”:”乘机人姓名”,”ZJHM”:”证件号码”,”BX”:”是否买保险1：0”,”ZJLX”:”证件类型”,”CJRLX”:”乘机人类型”,”SJHM”:”手机号码”}]
     * 两条信息：HB_INFO:[{“HBH”:”航班号”,”CW”:”舱位”,”CFSJ”:”起飞时间”,”CFCITY”:”出发机场”,”DDCITY”:”到达机场”,”FJJX”:”机型”,”ZKL”:”折扣”,”DDSJ”:”到达时间”,”HDZT”:”航段种类”,”HZL”:”航站楼”}，{}]
     *
     * @param passengers 旅客
     * @param tickets    机票
     * @param order      订单
     * @param listener   监听器
     */
    public static void makeOrder(List<Passenger> passengers, List<TicketDetailInfo> tickets, JSONObject order, VolleyErrorListener<OrderResponse> listener) {
        // Passengers become CJR_INFO entries in list order. A JSONException while filling one
        // passenger is logged, and that passenger is left out, because the put into the array is
        // the last step of the try block.
        JSONArray passengersJson = new JSONArray();
        for (Passenger passenger : passengers) {
            try {
                JSONObject passengerJson = new JSONObject();

                passengerJson.put("CJR", passenger.getName());
                passengerJson.put("ZJHM", passenger.getCertificateNo());
                // BX goes out as the string "1" or "0", never as a JSON boolean.
                if (passenger.isInsuranceSelect()) {
                    passengerJson.put("BX", "1"); //(1：选了买航意险，0：没买航意险)
                } else {
                    passengerJson.put("BX", "0"); //(1：选了买航意险，0：没买航意险)
                }
                passengerJson.put("ZJLX", passenger.getCertificateType());
                passengerJson.put("CJRLX", passenger.getTravellerType());
                passengerJson.put("SJHM", passenger.getMobileNo());
                passengersJson.put(passengerJson);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // HB_INFO always ends up holding exactly one object. Each of its fields is a comma-joined
        // string with one entry per ticket, in ticket order.
        JSONArray hbInfo = new JSONArray();
        // The city lookups for HDZT and HZL go through a repository that is built from the
        // application context on every makeOrder call.
        CityRepository cityRepository = new CityRepositoryImpl(CrashApplication.appContext);
        try {
            JSONObject jsonObject = new JSONObject();
            StringBuilder PNR_HB = new StringBuilder();              // 航班号
            StringBuilder PNR_CFRQSJ = new StringBuilder();          // 出发日期

            StringBuilder HBH = new StringBuilder();         //航班号
            StringBuilder CW = new StringBuilder();          // 舱位
            StringBuilder CFSJ = new StringBuilder();        //起飞时间
            StringBuilder CFCITY = new StringBuilder();      //出发机场
            StringBuilder DDCITY = new StringBuilder();      //到达机场
            StringBuilder FJJX = new StringBuilder();        //机型
            StringBuilder ZKL = new StringBuilder();         //折扣
            StringBuilder DDSJ = new StringBuilder();        //到达时间
            StringBuilder HDZT = new StringBuilder();        //航段种类
            StringBuilder HZL = new StringBuilder();         //航站楼
            StringBuilder P_CODE = new StringBuilder();      //运价代码
            StringBuilder fc = new StringBuilder();          //燃油费
            StringBuilder ot = new StringBuilder();          //机建费
            StringBuilder dlId = new StringBuilder();        //代理id
            StringBuilder isShareFly = new StringBuilder();  //是否代码共享,0：不是，1：是

            // Every ticket appends to every builder. With two tickets numbered CA1 and CA2, HBH
            // and PNR_HB both become "CA1,CA2". An empty ticket list skips the loop, leaving every
            // joined field an empty string.
            for (int i = 0; i < tickets.size(); i++) {
                TicketDetailInfo ticket = tickets.get(i);
                FlightDetailInfoToSub fis = ticket.getFlightDetailInfoToSub();
                AgentInfoBean agentInfoBean = ticket.getAgencyInfo();

                // The two branches differ only in the trailing comma. Any field added or changed
                // in one must be mirrored in the other, or the comma positions stop lining up
                // across fields.
                if (i == tickets.size() - 1) {
                    // The ticket's own flight number wins. The flight detail's number is used only
                    // when it is null; an empty string still counts as present.
                    PNR_HB.append(ticket.getFlightNo() != null ? ticket.getFlightNo() : fis.getFlightNo());
                    PNR_CFRQSJ.append(ticket.getFlightDate());
                    HBH.append(ticket.getFlightNo() != null ? ticket.getFlightNo() : fis.getFlightNo());
                    CW.append(agentInfoBean.getClazzEn());
                    CFSJ.append(ticket.getDepartureTime());
                    // Airport code and terminal are joined with no separator, so PEK and T3 give
                    // "PEKT3".
                    CFCITY.append(ticket.getDepartureAirport()).append(ticket.getDepartureTerminal());
                    DDCITY.append(ticket.getArrivalAirport()).append(ticket.getArrivalTerminal());
                    // The aircraft entry is the equipment text, then "(", then the cabin type name
                    // that FormatUtils gives for the equipment code, then ")".
                    FJJX.append(fis.getEquipmentStr()).append("(").append(FormatUtils.getCabinTypeName(CrashApplication.appContext, fis.getEquipmentCode())).append(")");
                    ZKL.append(agentInfoBean.getDiscountValue());
                    DDSJ.append(ticket.getArrivalTime());
                    // HDZT gets the departure city's type and HZL the arrival city's type from the
                    // repository. An empty airport code contributes an empty entry without a
                    // lookup, so positions stay aligned.
                    HDZT.append(!TextUtils.isEmpty(ticket.getDepartureAirport()) ? cityRepository.getCityByCode(ticket.getDepartureAirport()).getType() : "");
                    HZL.append(!TextUtils.isEmpty(ticket.getArrivalAirport()) ? cityRepository.getCityByCode(ticket.getArrivalAirport()).getType() : "");
                    P_CODE.append(agentInfoBean.getPcode());  //运价代码
                    fc.append(agentInfoBean.getFc());   //燃油费
                    //机建费
                    String oriTotalTax = agentInfoBean.getOt();
                    // Same slash stripping as queryRefundRule: "CN/50" contributes "50", and a
                    // value without a slash is kept whole.
                    ot.append(oriTotalTax.substring(oriTotalTax.indexOf("/") + 1, oriTotalTax.length()));
                    //代理ID
                    dlId.append(agentInfoBean.getAgentName());
                    //是否是代码共享，opFlightNo为空则为非代码共享
                    if (TextUtils.isEmpty(fis.getOpFlightNo())) {
                        isShareFly.append("0");   //否
                    } else {
                        isShareFly.append("1");   //是
                    }

                } else {
                    PNR_HB.append(ticket.getFlightNo() != null ? ticket.getFlightNo() : fis.getFlightNo()).append(",");
                    PNR_CFRQSJ.append(ticket.getFlightDate()).append(",");
                    HBH.append(ticket.getFlightNo() != null ? ticket.getFlightNo() : fis.getFlightNo()).append(",");
                    CW.append(agentInfoBean.getClazzEn()).append(",");
                    CFSJ.append(ticket.getDepartureTime()).append(",");
                    CFCITY.append(ticket.getDepartureAirport()).append(ticket.getDepartureTerminal()).append(",");
                    DDCITY.append(ticket.getArrivalAirport()).append(ticket.getArrivalTerminal()).append(",");
                    FJJX.append(fis.getEquipmentStr()).append("(").append(FormatUtils.getCabinTypeName(CrashApplication.appContext, fis.getEquipmentCode())).append(")").append(",");
                    ZKL.append(agentInfoBean.getDiscountValue()).append(",");
                    DDSJ.append(ticket.getArrivalTime()).append(",");
                    HDZT.append(!TextUtils.isEmpty(ticket.getDepartureAirport()) ? cityRepository.getCityByCode(ticket.getDepartureAirport()).getType() : "").append(",");
                    HZL.append(!TextUtils.isEmpty(ticket.getArrivalAirport()) ? cityRepository.getCityByCode(ticket.getArrivalAirport()).getType() : "").append(",");
                    P_CODE.append(agentInfoBean.getPcode()).append(",");
                    fc.append(agentInfoBean.getFc()).append(",");
                    //机建费
                    String oriTotalTax = agentInfoBean.getOt();
                    ot.append(oriTotalTax.substring(oriTotalTax.indexOf("/") + 1, oriTotalTax.length())).append(",");
                    //代理ID
                    dlId.append(agentInfoBean.getAgentName()).append(",");
                    //是否是代码共享，opFlightNo为空则为非代码共享
                    if (TextUtils.isEmpty(fis.getOpFlightNo())) {
                        isShareFly.append("0").append(",");   //否
                    } else {
                        isShareFly.append("1").append(",");   //是
                    }
                }
            }
            // Only these ten fields go into the HB_INFO object. PNR_HB, PNR_CFRQSJ, P_CODE, fc,
            // ot, dlId and isShareFly are written onto the order itself.
            jsonObject.put("HBH", HBH.toString());
            jsonObject.put("CW", CW.toString());
            jsonObject.put("CFSJ", CFSJ.toString());
            jsonObject.put("CFCITY", CFCITY.toString());
            jsonObject.put("DDCITY", DDCITY.toString());
            jsonObject.put("FJJX", FJJX.toString());
            jsonObject.put("ZKL", ZKL.toString());
            jsonObject.put("DDSJ", DDSJ.toString());
            jsonObject.put("HDZT", HDZT.toString());  //航段种类出发地
            jsonObject.put("HZL", HZL.toString());  //航段种类到达地
            hbInfo.put(jsonObject);
            // The caller's order object is modified in place and becomes the request body, so any
            // keys it already held are sent too, and same-named keys are overwritten.
            order.put("PNR_CFRQSJ", PNR_CFRQSJ.toString());
            order.put("PNR_HB", PNR_HB.toString());

            // A non-empty P_CODE supplied by the caller is kept; otherwise the joined per-segment
            // fare codes fill it. getString throws JSONException when the key is absent, which
            // jumps to the catch and leaves fc, ot, dlId, isShareFly, CJR_INFO and HB_INFO unset.
            if (TextUtils.isEmpty(order.getString("P_CODE"))) {
                order.put("P_CODE", P_CODE.toString());
            }
            order.put("fc", fc.toString());
            order.put("ot", ot.toString());
            order.put("dlId", dlId.toString());
            order.put("isShareFly", isShareFly.toString());   //是否代码共享
            order.put("CJR_INFO", passengersJson);
            order.put("HB_INFO", hbInfo);
        } catch (JSONException e) {
            // The exception is only logged. The request below is still built and queued with
            // whatever the order held at that point.
            Log.e(TAG, e.getMessage());
        }
        EncryptedGsonRequest request = new EncryptedGsonRequest<OrderResponse>(UrlConstants.MAKE_ORDER_INFO_URL, OrderResponse.class, order, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 更新配送地址
     *
     * @param orderNo  订单号
     * @param address  地址
     * @param listener 监听器
     */
    public static void updateDeliveryAddress(String orderNo, String address, VolleyErrorListener<BaseResponse> listener) {
        // The order number goes under lower-case orderno, matching findAllOrders, and the new
        // address is sent as given.
        JsonObject json = new JsonObject();
        json.addProperty("orderno", orderNo);
        json.addProperty("address", address);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.UPDATE_DELIVERY_ADDRESS_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }
}
