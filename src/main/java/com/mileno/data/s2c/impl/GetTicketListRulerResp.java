package com.mileno.data.s2c.impl;

import com.mileno.data.FlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * Server-to-client response for one flight in a subscribed list, holding lowest prices and
 * remaining ticket counts per cabin class as strings.
 */
public class GetTicketListRulerResp implements S2cParamInf {
	private static final long serialVersionUID = 1389494862229216117L;
	/**
	 * The value packs several carriers, e.g. "MU_5W_3U", with two-character codes first and
	 * three-character codes after.
	 */
	private String airine;// 航空公司代码名称-MU_5W_3U(前面是二字节，后面是三字节)
	private String arrivalAirport;// 到达机场
	private String arrivalTime;
	private String clazz;// 舱位等级（0:未知、1:经济舱、2:公务舱、3:头等舱）
	private String departureAirport;// 出发机场
	private String departureTime;
	private String flightDate;
	private List<FlightDetailInfoToSub> flightDetailList;// 航段详情列表
	private String flightNo;
	/**
	 * Lowest selling price as text; parse before comparing, since string order puts "1000" before
	 * "900".
	 */
	private String ndCabinPrice;// 最低销售价
	/**
	 * Ticket counts are strings, so an empty or non-numeric value must be handled before summing.
	 */
	private String ndExceedTicket;// 可用客票数
	private String nettoDiscount;// 网页端该航班最低销售折扣
	private String nettoDiscountCabin;// 网页端该航班最低销售价格舱位
	private String nettoDiscountClazz;// 网页端该航班最低销售价格舱等级
	/**
	 * Holds the current page number, not the total page count, despite the name.
	 */
	private String pageCount;// 当前页码
	private String returnTime;
	private String status;
	/**
	 * Whether this equals the sum of the per-class counts is not checked here.
	 */
	private String sumExceedTicket;// 可用客票总数
	private String userId;
	private String yExceedTicket;// 经济舱可用客票数
	private String yFareAmount;// 经济舱最低销售价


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





	public String getFlightDate() {
		return flightDate;
	}





	public List<FlightDetailInfoToSub> getFlightDetailList() {
		return flightDetailList;
	}





	public String getFlightNo() {
		return flightNo;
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





	/**
	 * Accessor names follow the field names, such as getcExceedTicket, so bean mapping by property
	 * name finds them.
	 */
	public String getcExceedTicket() {
		return cExceedTicket;
	}





	public String getfExceedTicket() {
		return fExceedTicket;
	}





	public String getyExceedTicket() {
		return yExceedTicket;
	}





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





	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}





	public void setFlightDetailList(List<FlightDetailInfoToSub> flightDetailList) {
		this.flightDetailList = flightDetailList;
	}





	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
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

	/**
	 * Declared after the accessors; field order does not affect serialization by name.
	 */
	private String cExceedTicket;// 公务舱可用客票数
	private String fExceedTicket;// 头等舱可用客票数

}
