/*
 * Carries the query for listing flights that match subscription criteria, with paging, as a
 * mutable bean of sixteen String fields, each with one getter and one setter. It holds in one
 * object the route and takeoff window, flight number, airline, class, equipment code and age,
 * discount, plan id and the two paging values. Nothing is validated, converted or defaulted, so
 * unset fields read back as null and any mix of filters can be set. It is Serializable through
 * C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 根据订阅信息获取订阅列表 Request
 */
public class GetFlightListBySubInfoRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version; keep it stable so serialized instances remain readable.
	 */
	private static final long serialVersionUID = 4095107210125645659L;

	private String flightDate;//起飞日期
	private String takeoffBegin; // 起飞起始时间
	private String takeoffEnd; // 起飞结束时间
	private String departureCity; // 出发城市
	private String arrivalCity; // 抵达城市
	private String clazz; // 舱等
	private String airlineCode; // 航司
	/**
	 * pageIndex and pageNumber are Strings, so empty or non-numeric text is accepted here and only
	 * fails where it is parsed; whether the index starts at zero or one is not fixed by this
	 * class.
	 */
	private String pageIndex; 
	private String pageNumber;
	/**
	 * planId and flightNo have no comment but are plain optional Strings like the rest.
	 */
	private String planId;
	private String flightNo;
	private String equipmentCode; //机型
	private String equipmentAge;//机龄
	private String discount;//折扣
	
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
	/**
	 * Returns the raw string; a caller that needs a number must parse it and handle null itself.
	 */
	public String getPageIndex() {
		return pageIndex;
	}
	public String getPageNumber() {
		return pageNumber;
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
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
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
