/*
 * Gathers the details of one flight option: airline, flight number and type, airports, times,
 * terminals, class, dates, duration, meal, departure tax, fuel cost and returnTime. It also holds
 * the agency, a sub-cabin list, one separate sub-cabin and a FlightDetailInfoToSub. All scalar
 * values are Strings stored as set, with no parsing or checks, and every field is null until its
 * setter runs. Being Serializable, an instance can be written out whole together with its nested
 * objects.
 */
package com.jalrizo.yupbao.model;

import com.mileno.data.AgentInfoBean;
import com.mileno.data.FlightDetailInfoToSub;

import java.io.Serializable;
import java.util.List;

public class TicketDetailInfo implements Serializable {
	/**
	 * A fixed id. Changing it makes earlier serialized copies fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 182678312982020422L;

	private String userId;
	private String planId;
	private String airlineCode;
	private String airlineName;
	private String flightNo;
	private String flightType;
	private String departureAirport;
	private String arrivalAirport;
	private String departureTime;
	private String arrivalTime;
	private String departureTerminal;
	private String arrivalTerminal;
	private String clazz;
	private String flightDate;
	/**
	 * Kept apart from flightDate, and nothing here derives either one from the other or from
	 * flightTime.
	 */
	private String arrivalDate;
	private String flightTime;
	private String flightMeal;
	/**
	 * Money values are text, so callers must parse departureTax and fuelCost before adding them
	 * into a price.
	 */
	private String departureTax;
	private String fuelCost;
	
	/**
	 * PlanInfo labels its column of the same name as the latest refund time. Here it is just a
	 * stored String.
	 */
	private String returnTime;
	
	/**
	 * Serializing this object also writes agencyInfo, the list and both nested objects. Any
	 * non-null one that is not Serializable makes writeObject throw NotSerializableException.
	 */
	private AgentInfoBean agencyInfo;
	
	private List<SubcabinDetailInfo> cabinDetailList;
	
	/**
	 * Separate from cabinDetailList, and nothing here ties it to an entry of that list, so keeping
	 * the two consistent is up to the caller.
	 */
	private SubcabinDetailInfo subcabinDetailInfo;
	
	private FlightDetailInfoToSub flightDetailInfoToSub;

	public AgentInfoBean getAgencyInfo() {
		return agencyInfo;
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

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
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

	public FlightDetailInfoToSub getFlightDetailInfoToSub() {
		return flightDetailInfoToSub;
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

	public SubcabinDetailInfo getSubcabinDetailInfo() {
		return subcabinDetailInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setAgencyInfo(AgentInfoBean agencyInfo) {
		this.agencyInfo = agencyInfo;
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

	/**
	 * Stores the caller's list without copying, so later changes to that list are visible here.
	 * Null is accepted.
	 */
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

	public void setFlightDetailInfoToSub(FlightDetailInfoToSub flightDetailInfoToSub) {
		this.flightDetailInfoToSub = flightDetailInfoToSub;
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

	public void setSubcabinDetailInfo(SubcabinDetailInfo subcabinDetailInfo) {
		this.subcabinDetailInfo = subcabinDetailInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
