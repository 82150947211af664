/*
 * Holds the parameters of a request to subscribe by flight number, as a mutable bean of eleven
 * String fields, each with one getter and one setter. Values are stored as given and returned as
 * stored, with no checks or defaults, so unset fields read back as null. It is Serializable
 * through C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 根据航班号微信订阅制定机票
 */
public class AddFlightSubByFlightNoRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1787091057141847858L;

	private String airlineCode; // 航司
	private String arrivalCity; // 到达城市
	private String departureCity; // 出发城市
	private String flightDate; //起飞日期
	private String planId;  //执行计划
	private String mobile; // 手机号
	private String clazz; // 舱等
	/**
	 * This request has no takeoff window and no equipment fields: the flight number sits beside
	 * route, date, class and discount.
	 */
	private String flightNo; //航班号
	private String discount; //折扣
	/**
	 * userId and pType have no comment but, like the rest, take any String including null.
	 */
	private String userId;
	private String pType;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public String getClazz() {
		return clazz;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public String getDiscount() {
		return discount;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPlanId() {
		return planId;
	}

	public String getUserId() {
		return userId;
	}

	public String getpType() {
		return pType;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setpType(String pType) {
		this.pType = pType;
	}
}
