/*
 * Holds the same flight detail fields as GetFlightTicketDetailByAreaRulerResp, declared in a
 * different order. These are airline, flight number and type, cabin class, airports, terminals,
 * dates, times, costs, meal and flight time, user and plan IDs, return time, and lists of
 * AgentInfoBean and SubcabinDetailInfo entries. Values are only stored and returned through
 * accessors, so each is null until set. Default Java serialization matches fields by name, not
 * declaration order. The two classes differ in name and serialVersionUID, though, so a serialized
 * instance of one cannot be read as the other.
 */
package com.mileno.data.s2c.impl;

import com.mileno.data.AgentInfoBean;
import com.mileno.data.SubcabinDetailInfo;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * 根据航空公司代码、航班号和航班时间 获取指定航班的机票详细信息
 */
public class GetFlightTicketDetailByFlightNoRulerResp implements S2cParamInf {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2548575110547205483L;

	private String departureAirport; // ICAO or IATA code of the departure airport
	private String departureTerminal; 
	private String arrivalAirport;	// ICAO or IATA code of the arrival airport
	private String arrivalTerminal;
	/**
	 * Code and name are kept apart, unlike the combined airine string of
	 * GetFlightListBySubInfoRulerResp.
	 */
	private String airlineCode; //IATA code of the airline, e.g., CA 
	private String airlineName;
	private String flightNo; 
	private String flightType; 
	private String clazz;
	private String planId;
	private String userId;
	private String returnTime;
	private String flightDate;
	private String departureTime; 
	private String arrivalDate;
	private String arrivalTime;
	/**
	 * Fuel cost and departure tax are text; totalling them needs parsing first, and an unset value
	 * is null rather than zero.
	 */
	private String fuelCost;
	private String departureTax;
	private String flightMeal;
	private String flightTime;
	 
	/**
	 * Both list setters keep the caller's list reference, not a copy, so later changes to those
	 * lists show through the getters.
	 */
	private List<AgentInfoBean> agentList;
	private List<SubcabinDetailInfo> cabinDetailList;

	public List<AgentInfoBean> getAgentList() {
		return agentList;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getArrivalTerminal() {
		return arrivalTerminal;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public List<SubcabinDetailInfo> getCabinDetailList() {
		return cabinDetailList;
	}

	public String getClazz() {
		return clazz;
	}
 
	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getDepartureTax() {
		return departureTax;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}

	public String getDepartureTime() {
		return departureTime;
	}
 
	public String getFlightDate() {
		return flightDate;
	}
	public String getFlightMeal() {
		return flightMeal;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getFlightTime() {
		return flightTime;
	}
	public String getFlightType() {
		return flightType;
	}
	public String getFuelCost() {
		return fuelCost;
	}
	public String getPlanId() {
		return planId;
	}
	public String getReturnTime() {
		return returnTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setAgentList(List<AgentInfoBean> agentList) {
		this.agentList = agentList;
	}
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public void setCabinDetailList(List<SubcabinDetailInfo> cabinDetailList) {
		this.cabinDetailList = cabinDetailList;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}
	public void setDepartureTax(String departureTax) {
		this.departureTax = departureTax;
	}
	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightMeal(String flightMeal) {
		this.flightMeal = flightMeal;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}
	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}
	public void setFuelCost(String fuelCost) {
		this.fuelCost = fuelCost;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	 

}
