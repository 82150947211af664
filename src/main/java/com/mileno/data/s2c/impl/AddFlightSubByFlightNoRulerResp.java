/*
 * Mutable JavaBean for a subscription reply that also names a flight number and airline code. It
 * carries user and plan identifiers, an int status, savings ranges per cabin class, route, dates
 * and cabin values. Fields are only stored and returned; nothing is computed or checked. Object
 * fields therefore stay null until set, while status starts at 0. As an S2cParamInf it is
 * Serializable, with the fixed serialVersionUID below.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.s2c.S2cParamInf;

/**
 * 创建订阅
 */
public class AddFlightSubByFlightNoRulerResp implements S2cParamInf{

	 
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4009175168997521225L;
	private String userId ;
	/**
	 * An int here, unlike the String status in AddFlightSubByAreaRulerResp, so it cannot be null
	 * and reads 0 when never set; copying a status between the two classes needs a conversion.
	 */
	private int status ;
	private String sumExceedTicket;// 平台节省总金额（范围） 
	private String yExceedTicket;// 经济舱平台节省金额（范围） 
	private String cExceedTicket;// 公务舱平台节省金额（范围） 
	private String fExceedTicket;// 头等舱平台节省金额（范围） 
	/**
	 * Flight number and airline code are separate strings with no format check.
	 */
	private String flightNo;
	private String planId;
	private String airlineCode;
	private String flightDate;
	private String returnTime;
	private String departureAirport;
	private String arrivalAirport;
	private String clazz;//当前舱等
	private String ndCabinPrice; 
	private String nettoDiscountCabin;
	private String nettoDiscount;

	public String getAirlineCode() {
		return airlineCode;
	}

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

	public String getFlightNo() {
		return flightNo;
	}

	public String getNdCabinPrice() {
		return ndCabinPrice;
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

	public int getStatus() {
		return status;
	}

	public String getSumExceedTicket() {
		return sumExceedTicket;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * getcExceedTicket, getfExceedTicket and getyExceedTicket keep a lowercase letter after get,
	 * which JavaBeans introspection maps to the properties cExceedTicket, fExceedTicket and
	 * yExceedTicket; capitalizing that letter would rename the properties.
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

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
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

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setNdCabinPrice(String ndCabinPrice) {
		this.ndCabinPrice = ndCabinPrice;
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

	public void setStatus(int status) {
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
 
}
