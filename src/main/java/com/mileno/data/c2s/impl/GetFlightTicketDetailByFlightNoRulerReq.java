/*
 * Carries the parameters for fetching fare details by flight number, as a mutable bean of ten
 * String fields, each with one getter and one setter. It holds no city fields: the flight is named
 * by airline, flight number and date, with class, discount, takeoff window and plan id as further
 * values. Nothing is validated or defaulted, and it is Serializable through C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 根据航班号获取航班机票详细信息参数
 */
public class GetFlightTicketDetailByFlightNoRulerReq implements C2sParamInf {

	/**
	 * A negative serial version is valid; only equality with the value in the reading class
	 * matters.
	 */
	private static final long serialVersionUID = -5536237903445559270L;

	private String airlineCode; // 航司
	private String flightNo; // 航班号
	private String clazz; // 舱等编码
	private String flightDate;// 起飞日期
	private String discount;//折扣
	/**
	 * The takeoff window is kept as two strings with no order or format enforced.
	 */
	private String takeoffBegin; // 起飞起始时间
	private String takeoffEnd; // 起飞结束时间
	private String planId;// 执行计划
	
	/**
	 * userId and pType take any String, null included.
	 */
	private String userId;
	private String pType;
	
	public String getAirlineCode() {
		return airlineCode;
	}
	public String getClazz() {
		return clazz;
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
	public String getPlanId() {
		return planId;
	}
	public String getTakeoffBegin() {
		return takeoffBegin;
	}
	public String getTakeoffEnd() {
		return takeoffEnd;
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
	public void setClazz(String clazz) {
		this.clazz = clazz;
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
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public void setTakeoffBegin(String takeoffBegin) {
		this.takeoffBegin = takeoffBegin;
	}
	public void setTakeoffEnd(String takeoffEnd) {
		this.takeoffEnd = takeoffEnd;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setpType(String pType) {
		this.pType = pType;
	}
}
