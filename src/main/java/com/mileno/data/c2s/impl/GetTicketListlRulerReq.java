/*
 * Carries the query for a paged fare list, as a mutable bean of twelve String fields, each with
 * one getter and one setter. The fields match GetFlightWFListReq one for one: route, date, takeoff
 * window, class, equipment code, airline, paging, userId and pType. Values are stored and returned
 * unchanged with no checks or defaults, so unset fields read back as null. It is Serializable
 * through C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 适配走方接口参数
 */
public class GetTicketListlRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version; a different value in the reading class rejects streams written with
	 * this one.
	 */
	private static final long serialVersionUID = -8708305816548092805L;

	private String departureCity; //出发城市
	private String arrivalCity;   //抵达城市
	private String flightDate;   //起飞日期
	/**
	 * Begin and end are separate free-text values; no order between them is enforced here.
	 */
	private String takeoffBegin; //起飞起始时间
	private String takeoffEnd;   //起飞结束时间
	private String clazz;        //舱等编码
	private String equipmentCode; //机型
	private String airlineCode;   //航司
	private String pageIndex;   // 分页
	/**
	 * pageNumber, like pageIndex, is a String, so non-numeric or empty text is accepted here and
	 * only fails where it is parsed.
	 */
	private String pageNumber;
	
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
	public String getEquipmentCode() {
		return equipmentCode;
	}
	public String getFlightDate() {
		return flightDate;
	}
	public String getPageIndex() {
		return pageIndex;
	}
	public String getPageNumber() {
		return pageNumber;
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
	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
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
