/*
 * Mutable JavaBean for the reply to a subscription request. It holds user and plan identifiers, a
 * text status, savings ranges for each cabin class, cabin price and discount values, and the route
 * and travel dates. Every field is a String that is filled through its setter and read through its
 * getter. No method parses, validates or derives anything, so each field stays null until set.
 * Through S2cParamInf the class is Serializable, so its field names and serialVersionUID define
 * the serialized form.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 创建订阅
 */
public class AddFlightSubByAreaRulerResp implements S2cParamInf{
	 
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String userID;//用户ID
	private String planId;//方案ID
	/**
	 * Stored as text, so callers compare it with equals rather than as a number; when never set it
	 * is null, not "0".
	 */
	private String status;//0成功,1失败
	private String yExceedTicket;//经济舱平台节省金额（范围）
	private String cExceedTicket;//公务舱平台节省金额（范围）
	private String fExceedTicket;//头等舱平台节省金额（范围）
	private String sumExceedTicket;//平台节省总金额（范围）
	private String clazz;//舱等
	private String ndCabinPrice; // 经济舱实际结算价
	private String ndExceedTicket;//经济舱单张金额范围
	private String nettoDiscountCabin; 
	private String nettoDiscount; 
	
	/**
	 * Dates and times are free text; nothing here enforces a format, so the code that fills these
	 * fields and the code that reads them must agree on one.
	 */
	private String flightDate; 
	private String returnTime; 
	private String departureAirport; // ICAO or IATA code of the departure airport
	private String arrivalAirport;	// ICAO or IATA code of the arrival airport 

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getClazz() {
		return clazz;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getFlightDate() {
		return flightDate;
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

	public String getUserID() {
		return userID;
	}

	public String getcExceedTicket() {
		return cExceedTicket;
	}

	public String getfExceedTicket() {
		return fExceedTicket;
	}

	/**
	 * The lowercase letter after get matters under JavaBeans rules: getyExceedTicket maps to the
	 * property yExceedTicket, while getYExceedTicket would map to YExceedTicket, so capitalizing
	 * these accessors renames the property seen by introspection.
	 */
	public String getyExceedTicket() {
		return yExceedTicket;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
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

	public void setUserID(String userID) {
		this.userID = userID;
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

 
  
}
