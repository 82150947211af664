/*
 * Carries the parameters for fetching fare details by route and date, as a mutable bean of
 * fourteen String fields, each with one getter and one setter. Route, date, takeoff window, flight
 * number, airline, class, equipment, discount and plan id all sit in one object without checks or
 * defaults, so unset fields read back as null. It is Serializable through C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 根据日期航线获取航班机票详细信息
 */
public class GetFlightTicketDetailByAreaRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version; a different value in the reading class rejects streams written with
	 * this one.
	 */
	private static final long serialVersionUID = 7951410676967649669L;

	/**
	 * The flight number sits beside the route fields, so one request can name a route and date and
	 * a specific flight at once; which of them is used is up to the reader.
	 */
	private String flightNo; // 航班号
	private String airlineCode; // 航司
	private String departureCity; // 起飞城市
	private String arrivalCity; // 抵达城市
	private String flightDate;// 起飞日期
	/**
	 * The takeoff window bounds are free text with no order enforced between them.
	 */
	private String takeoffBegin; // 起飞起始时间
	private String takeoffEnd; // 起飞结束时间
	private String planId;// 执行计划
	private String discount;//折扣
	private String clazz; // 舱等编码
	private String equipmentCode; //机型
	private String equipmentAge;//机龄
		
	/**
	 * userId and pType take any String, null included.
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
	public String getEquipmentAge() {
		return equipmentAge;
	}
	public String getEquipmentCode() {
		return equipmentCode;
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
	public void setEquipmentAge(String equipmentAge) {
		this.equipmentAge = equipmentAge;
	}
	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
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
