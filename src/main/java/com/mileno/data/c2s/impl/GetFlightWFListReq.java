/*
 * Carries the query for a paged flight list, as a mutable bean of twelve String fields, each with
 * one getter and one setter. Its fields are the same twelve as GetTicketListlRulerReq: route,
 * date, takeoff window, class, equipment code, airline, paging, userId and pType. Values are
 * stored and returned as given, unset ones read back as null, and it is Serializable through
 * C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 适配走方接口参数
 */
public class GetFlightWFListReq implements C2sParamInf {

	/**
	 * A serial version of 1L is still a fixed value; keep it unchanged while serialized instances
	 * must stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private String departureCity;
	private String arrivalCity;
	private String flightDate;//起飞日期
	/**
	 * The takeoff window has no order or format enforced between begin and end.
	 */
	private String takeoffBegin;
	private String takeoffEnd;
	private String clazz;
	private String equipmentCode; //机型
	private String airlineCode;
	/**
	 * The paging values are Strings, so non-numeric or empty text passes through here and only
	 * matters where it is parsed.
	 */
	private String pageIndex;
	private String pageNumber;
	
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
