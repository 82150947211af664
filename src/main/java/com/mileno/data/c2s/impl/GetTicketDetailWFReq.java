/*
 * Carries a fare detail request as a mutable bean of seven String fields, each with one getter and
 * one setter. It holds the same route, date, flight number, airline, userId and pType fields as
 * GetTicketDetailRulerReq, but no takeoff window or class. Values pass through unchecked and unset
 * ones read back as null.
 */
package com.mileno.data.c2s.impl;

import com.mileno.data.c2s.C2sParamInf;

/**
 * 查询机票详细信息请求
 */
public class GetTicketDetailWFReq implements C2sParamInf {

	/**
	 * A serial version of 1L is still fixed; keep it stable for serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private String departureCity;
	private String arrivalCity;
	private String flightDate;  //起飞日期
	private String flightNo;
	private String airlineCode;
	
	private String userId;
	private String pType;
	
	public String getAirlineCode() {
		return airlineCode;
	}
	public String getArrivalCity() {
		return arrivalCity;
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
	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setpType(String pType) {
		this.pType = pType;
	}
}
