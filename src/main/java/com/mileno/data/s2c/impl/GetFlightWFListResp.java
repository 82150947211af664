/*
 * Carries a status, a page count, the route and travel dates, and a list of
 * MultFlightDetailInfoToSub entries; every field except the list is a String. Accessors only store
 * and return, so every field is null until set. It is Serializable through S2cParamInf.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.MultFlightDetailInfoToSub;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 通过订阅ID号和账单流水号，求出与订阅方案对应的航班明细信息
 */
public class GetFlightWFListResp implements S2cParamInf{
	 
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String status;//0成功,1失败
	/**
	 * Carried as text rather than an int, so an unset page count is null, not 0.
	 */
	private String pageCount;
	private String flightDate; 
	private String returnTime; 
	private String departureAirport; // ICAO or IATA code of the departure airport
	private String arrivalAirport;	// ICAO or IATA code of the arrival airport

	/**
	 * setFlightDetailList keeps the caller's list, not a copy, so later changes to it show through
	 * getFlightDetailList.
	 */
	private List<MultFlightDetailInfoToSub> flightDetailList;    
	
	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getFlightDate() {
		return flightDate;
	}
 
	 
	public List<MultFlightDetailInfoToSub> getFlightDetailList() {
		return flightDetailList;
	}

	public String getPageCount() {
		return pageCount;
	}

	 

	public String getReturnTime() {
		return returnTime;
	}

	public String getStatus() {
		return status;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}


	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
 
	public void setFlightDetailList(
			List<MultFlightDetailInfoToSub> flightDetailList) {
		this.flightDetailList = flightDetailList;
	}

	 

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	

	public void setStatus(String status) {
		this.status = status;
	}
 
}
