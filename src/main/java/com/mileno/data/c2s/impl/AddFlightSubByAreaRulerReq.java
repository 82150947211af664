/*
 * Holds the parameters of a request to subscribe to fares on a route and date, as a mutable bean
 * of fourteen String fields, each with one getter and one setter. A caller fills it through the
 * setters and the reading code takes the values back through the getters. Nothing here checks,
 * trims, defaults or converts a value, so every field reads back null until it is set, and formats
 * are left to the reader. As a C2sParamInf it is Serializable and keeps no state beyond these
 * fields.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 根据航线和日期范围微信订阅制定机票查询请求 Request
 */
public class AddFlightSubByAreaRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version: a stream written under one value fails to deserialize with
	 * InvalidClassException in a class that declares another, so keep it unchanged while stored or
	 * transmitted instances must stay readable.
	 */
	private static final long serialVersionUID = 2601972677895768140L;

	private String airlineCode; // 航司
	private String departureCity; // 出发城市
	private String arrivalCity; // 到达城市
	private String flightDate;//起飞日期
	/**
	 * The takeoff window is two free-text values; no order between them is enforced, so a begin
	 * later than the end is stored as given.
	 */
	private String takeoffBegin; // 起飞起始时间
	private String takeoffEnd; // 起飞结束时间
	private String planId; // 执行计划
	private String mobile; // 手机号
	private String clazz; // 舱等
	private String equipmentCode; //机型
	private String equipmentAge;//机龄
	/**
	 * Discount is a String like every other field, so any numeric reading of it, and its handling
	 * of empty or non-numeric text, happens outside this class.
	 */
	private String discount;//折扣
	
	/**
	 * userId and pType accept any value, null included, exactly like the commented fields above.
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
	public String getMobile() {
		return mobile;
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
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	/**
	 * The accessor pair getpType/setpType keeps the lowercase p straight after get/set, so both
	 * refer to the pType field.
	 */
	public void setpType(String pType) {
		this.pType = pType;
	}
}
