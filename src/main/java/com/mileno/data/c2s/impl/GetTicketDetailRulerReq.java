/*
 * Carries the parameters for fetching fare details, as a mutable bean of ten String fields, each
 * with one getter and one setter. Route and date, flight number and airline, takeoff window and
 * class sit in one object with no checks or defaults, so any unset field reads back as null. It is
 * Serializable through C2sParamInf.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 查询机票详细信息请求
 */
public class GetTicketDetailRulerReq implements C2sParamInf {

	/**
	 * Fixed serial version; changing it breaks deserialization of instances written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1448680622966728519L;
	
	private String departureCity; // 出发城市
	private String arrivalCity; // 抵达城市
	private String flightDate;  //起飞日期
	
	/**
	 * Flight number and airline sit beside the route fields; nothing here requires either group,
	 * so a caller may set both or neither.
	 */
	private String flightNo; // 航班号
	private String airlineCode; // 航司 
	
	private String takeoffBegin; // 起飞起始时间
	private String takeoffEnd; // 起飞结束时间
	private String clazz; // 舱等编码
	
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
	public String getFlightDate() {
		return flightDate;
	}
	public String getFlightNo() {
		return flightNo;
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
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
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
