/*
 * Opens PaymentActivity for an existing order from string parameters that arrive URL-encoded.
 * startPaymentFromArgs maps a positional array onto startPayment, which URL-decodes each JSON
 * string and has parseOrderResponse turn the ticket and passenger JSON into an OrderResponse.
 * startPayment then adds the order number, amount, and the pay type and channel arrays, and puts
 * the response in the intent under "order_info". Any decode or JSON failure is logged and the
 * activity is not started.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalrizo.yupbao.model.Passenger;
import com.jalrizo.yupbao.model.TicketDetailInfo;
import com.jalrizo.yupbao.net.response.OrderResponse;
import com.jalrizo.yupbao.ui.PaymentActivity;
import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开支付首页工具类
 */
public class PaymentLauncher {

    private PaymentLauncher() {
    }

    /**
     * Builds one ticket from the ticket JSON object and one Passenger per element of the passenger
     * JSON array, then stores both lists and the psf value on the response, creating a response
     * when null is passed. Missing string keys come back as "" and a missing integer as 0 from
     * optString and optInt, so only malformed JSON throws.
     */
    private static OrderResponse parseOrderResponse(String ticketInfo, String passengerInfo,
                                                    OrderResponse response) throws JSONException {
        if (response == null) response = new OrderResponse();
        JSONObject jsonObj = new JSONObject(ticketInfo);

        List<Passenger> passengers = new ArrayList<Passenger>();
        JSONArray jsonArray = new JSONArray(passengerInfo);
        // An empty array "[]" yields an empty passenger list rather than an error.
        for (int i = 0; i < jsonArray.length(); i++) {
            Passenger p = new Passenger();
            JSONObject passengerJson = jsonArray.getJSONObject(i);
            String name = passengerJson.optString("cjr");
            String certificateNo = passengerJson.optString("zjhm");
            int certificateType = passengerJson.optInt("zjlx");
            String mobileNo = passengerJson.optString("sjhm");
            p.setName(name);
            p.setCertificateNo(certificateNo);
            p.setCertificateType(certificateType);
            p.setMobileNo(mobileNo);
            passengers.add(p);
        }

        List<TicketDetailInfo> infoList = new ArrayList<TicketDetailInfo>();
        String flightNo = jsonObj.optString("hbh");
        String departurePort = jsonObj.optString("cfjc");
        String departureTerminal = jsonObj.optString("cfhzl");
        String arrivalPort = jsonObj.optString("ddjc");
        String arrivalTerminal = jsonObj.optString("ddhzl");
        String departureDate = jsonObj.optString("cfdate");
        String departureTime = jsonObj.optString("cftime");
        // The pmj value ends up as the agency's discount price, not on the ticket itself.
        String yjsj = jsonObj.optString("pmj");
        String departureTax = jsonObj.optString("jjf");
        String fuelTax = jsonObj.optString("ry");
        String psf = jsonObj.optString("psf");

        TicketDetailInfo info = new TicketDetailInfo();
        info.setFlightNo(flightNo);
        info.setDepartureAirport(departurePort);
        info.setDepartureTerminal(departureTerminal);
        info.setArrivalAirport(arrivalPort);
        info.setArrivalTerminal(arrivalTerminal);
        info.setFlightDate(departureDate);
        info.setDepartureTime(departureTime);
        info.setDepartureTax(departureTax);
        info.setFuelCost(fuelTax);

        FlightDetailInfoToSub item = new FlightDetailInfoToSub();
        // The airline code is the first two characters of the flight number when it has more than
        // two, e.g. "AB123" gives "AB"; a flight number of two or fewer characters leaves it null.
        item.setAirlineCode(flightNo != null && flightNo.length() > 2 ? flightNo.substring(0, 2) : null);
        item.setFlightDate(departureDate);
        item.setFlightNo(flightNo);
        item.setDepartureAirport(departurePort);
        item.setArrivalAirport(arrivalPort);
        item.setDepartureTime(departureTime);

        info.setFlightDetailInfoToSub(item);

        AgentInfoBean agencyInfo = new AgentInfoBean();
        agencyInfo.setDiscountPrice(yjsj);
        info.setAgencyInfo(agencyInfo);

        infoList.add(info);

        // When a response object is passed in it is filled in place, so any fields already set on
        // it are kept.
        response.setPostCost(psf);
        response.setPassengers(passengers);
        response.setTicketList(infoList);

        return response;
    }

    /**
     * 直接打开支付首页
     *
     * @param c             上下文
     * @param orderNo       订单号
     * @param sum           应付金额
     * @param payTypeJson   支持的支付类型
     * @param payIdJson     支持的支付通道
     * @param ticketInfo    商品信息
     * @param passengerInfo 乘机人信息
     */
    public static void startPayment(Context c, String orderNo, String sum, String payTypeJson, String payIdJson,
                                    String ticketInfo, String passengerInfo) {

        Intent i = new Intent(c, PaymentActivity.class);
        try {
            OrderResponse orderResponse = new OrderResponse();

            // Ticket and passenger data are parsed only when both are non-empty; if either is
            // missing, the response carries only the order fields set below.
            if (!TextUtils.isEmpty(ticketInfo) && !TextUtils.isEmpty(passengerInfo)) {
                // Each string is URL-decoded as UTF-8 before parsing, so for example a "+" becomes
                // a space.
                Log.i("ticketInfo", URLDecoder.decode(ticketInfo, "utf-8"));
                Log.i("passengerInfo", URLDecoder.decode(passengerInfo, "utf-8"));
                orderResponse = parseOrderResponse(URLDecoder.decode(ticketInfo, "utf-8"),
                        URLDecoder.decode(passengerInfo, "utf-8"), orderResponse);
            }

            // Stays null when payTypeJson is empty, so the activity gets a null pay-type array,
            // not an empty one; payIdArr below follows the same rule.
            String[] payTypeArr = null;
            if (!TextUtils.isEmpty(payTypeJson)) {
                JSONArray payTypes = new JSONArray(URLDecoder.decode(payTypeJson, "utf-8"));
                Log.i("payType", payTypes.toString());
                payTypeArr = new String[payTypes.length()];
                for (int j = 0; j < payTypes.length(); j++) {
                    payTypeArr[j] = payTypes.optString(j);
                }
            }

            String[] payIdArr = null;
            if (!TextUtils.isEmpty(payIdJson)) {
                JSONArray payIds = new JSONArray(URLDecoder.decode(payIdJson, "utf-8"));
                Log.i("payId", payIds.toString());
                payIdArr = new String[payIds.length()];
                for (int j = 0; j < payIds.length(); j++) {
                    payIdArr[j] = payIds.optString(j);
                }
            }


            orderResponse.setOrderno(orderNo);
            orderResponse.setSum(sum);
            orderResponse.setPayType(payTypeArr);
            orderResponse.setPayId(payIdArr);
            orderResponse.setFromOrder(true);

            i.putExtra("order_info", orderResponse);
            c.startActivity(i);
        } catch (UnsupportedEncodingException e) {
            Log.e("UnsupportedEncodingException", e.getMessage());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * 直接打开支付首页
     *
     * @param c    上下文
     * @param args 参数数组，根据顺序依次为：<br/>
     *             订单号, 应付金额, 支持的支付方式, 支持的支付通道, 商品信息, 乘机人信息
     */
    public static void startPaymentFromArgs(Context c, String[] args) {
        // Null or empty args do nothing, and fewer than four shows an error toast. Four or five
        // fill the missing trailing values with null, which skips ticket and passenger parsing in
        // startPayment, and six or more use the first six and ignore the rest. Example: a
        // five-element array passes a null passengerInfo, so no ticket data is parsed at all.
        if (args != null && args.length != 0) {
            if (args.length < 4) {
                UiUtil.showToast("参数有误");
            } else if (args.length == 4) {
                startPayment(c, args[0], args[1], args[2], args[3], null, null);
            } else if (args.length == 5) {
                startPayment(c, args[0], args[1], args[2], args[3], args[4], null);
            } else if (args.length == 6) {
                startPayment(c, args[0], args[1], args[2], args[3], args[4], args[5]);
            } else {
                startPayment(c, args[0], args[1], args[2], args[3], args[4], args[5]);
            }
        }
    }

}
