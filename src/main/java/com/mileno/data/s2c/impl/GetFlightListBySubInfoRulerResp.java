/*
 * Bundles flight data for a subscription plan as a mutable JavaBean. It holds one set of flight,
 * fare, discount and savings fields as strings, plus a list of FlightDetailInfoToSub entries, a
 * page count, an expiry flag and a status. The class only stores and returns values, and no
 * accessor converts or checks them, so every field is null until set. It is Serializable through
 * S2cParamInf, with the fixed serialVersionUID below.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 当前用户订阅信息对应的航班列表
 */
public class GetFlightListBySubInfoRulerResp implements S2cParamInf {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6803884900896387497L;
	private String userId;
	private String planId;
	/**
	 * The field and its accessors keep the spelling airine, so the bean property is airine as
	 * well; the combined value is stored as one string and nothing here splits it into name and
	 * code.
	 */
	private String airine;//航空公司字段为airlineName+"|"+airlindCode
	private String flightNo;
	private String flightDate;
	private String departureAirport;
	private String departureTime;
	private String arrivalAirport;
	private String arrivalTime;
	/**
	 * Discount rates and prices from here on are text; any arithmetic or comparison needs parsing
	 * by the reader, and an unset value is null rather than zero.
	 */
	private String discount;
	private String nettoDiscountClazz;//经济舱舱位实际折扣率
	private String nettoDiscountCabin;
	private String nettoDiscount;
	private String yFareAmount;//经济舱票面价
	private String ndCabinPrice;
	private String ndExceedTicket;//经济舱单张金额范围
	private String returnTime;
	private String clazz;
	private String yExceedTicket;//经济舱平台节省金额（范围）
	private String cExceedTicket;//公务舱平台节省金额（范围）
	private String fExceedTicket;//头等舱平台节省金额（范围）
	private String sumExceedTicket;//平台节省总金额（范围）（同航段；无价格时不判断金额限额）
	/**
	 * A count carried as text rather than an int, so an unset page count is null, not 0.
	 */
	private String pageCount;
	/**
	 * Compared as text; when unset it is null, which matches neither of the two listed values.
	 */
	private String isExpire;//1-过期机票；0-非过期机票
	/**
	 * A String, like the status of AddFlightSubByAreaRulerResp and unlike the int status of
	 * AddFlightSubByFlightNoRulerResp.
	 */
	private String status;

	/**
	 * setFlightDetailList stores the caller's list itself, not a copy, so later changes to that
	 * list are visible through getFlightDetailList, and a list read from the getter can be changed
	 * in place; it is null until set.
	 */
	private List<FlightDetailInfoToSub> flightDetailList;



	
	public String getAirine() {
		return airine;
	}
	public String getArrivalAirport() {
		return arrivalAirport;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public String getClazz() {
		return clazz;
	}
	public String getDepartureAirport() {
		return departureAirport;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public String getDiscount() {
		return discount;
	}
	public String getFlightDate() {
		return flightDate;
	}
	public List<FlightDetailInfoToSub> getFlightDetailList() {
		return flightDetailList;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getIsExpire() {
		return isExpire;
	}
	public String getNdCabinPrice() {
		return ndCabinPrice;
	}
	public String getNdExceedTicket() {
		return ndExceedTicket;
	}
	public String getNettoDiscount() {
		return nettoDiscount;
	}
	public String getNettoDiscountCabin() {
		return nettoDiscountCabin;
	}
	public String getNettoDiscountClazz() {
		return nettoDiscountClazz;
	}
	public String getPageCount() {
		return pageCount;
	}
	public String getPlanId() {
		return planId;
	}
	public String getReturnTime() {
		return returnTime;
	}
	public String getStatus() {
		return status;
	}
	public String getSumExceedTicket() {
		return sumExceedTicket;
	}
	public String getUserId() {
		return userId;
	}
	public String getcExceedTicket() {
		return cExceedTicket;
	}
	public String getfExceedTicket() {
		return fExceedTicket;
	}
	public String getyExceedTicket() {
		return yExceedTicket;
	}
	/**
	 * The lowercase y after get keeps the JavaBeans property name yFareAmount; the same holds for
	 * the cExceedTicket, fExceedTicket and yExceedTicket accessors below.
	 */
	public String getyFareAmount() {
		return yFareAmount;
	}
	public void setAirine(String airine) {
		this.airine = airine;
	}
	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightDetailList(List<FlightDetailInfoToSub> flightDetailList) {
		this.flightDetailList = flightDetailList;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setIsExpire(String isExpire) {
		this.isExpire = isExpire;
	}
	public void setNdCabinPrice(String ndCabinPrice) {
		this.ndCabinPrice = ndCabinPrice;
	}
	public void setNdExceedTicket(String ndExceedTicket) {
		this.ndExceedTicket = ndExceedTicket;
	}
	public void setNettoDiscount(String nettoDiscount) {
		this.nettoDiscount = nettoDiscount;
	}
	public void setNettoDiscountCabin(String nettoDiscountCabin) {
		this.nettoDiscountCabin = nettoDiscountCabin;
	}
	public void setNettoDiscountClazz(String nettoDiscountClazz) {
		this.nettoDiscountClazz = nettoDiscountClazz;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSumExceedTicket(String sumExceedTicket) {
		this.sumExceedTicket = sumExceedTicket;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setcExceedTicket(String cExceedTicket) {
		this.cExceedTicket = cExceedTicket;
	}
	public void setfExceedTicket(String fExceedTicket) {
		this.fExceedTicket = fExceedTicket;
	}
	public void setyExceedTicket(String yExceedTicket) {
		this.yExceedTicket = yExceedTicket;
	}
	public void setyFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}
	

}
