/*
 * Holds the return leg of a round trip: date, flight number, operating carrier and its code-share
 * number, airports, scheduled times, terminals, aircraft code and description, flight time and
 * meal flag. Each value is a String stored exactly as set, with no parsing or checks, and stays
 * null until its setter runs. The class implements neither Serializable nor Parcelable.
 */
package com.jalrizo.yupbao.model;

public class BackFlightDetailInfoToSub {
	// 返程出发日期
    private String flightDateBack;
    
    // 返程航班号
    private String flightNoBack;
    
    // 返程实际承运航空公司
    private String opAirlineBack;
    
    // 返程共享代码航班号
    private String opFlightNoBack;
    
    // 返程出发机场
    private String departureAirportBack;
    
    // 返程到达机场
    private String arrivalAirportBack;

    // 返程计划起飞时间
    private String departureTimeBack;

    // 返程计划到达时间
    private String arrivalTimeBack;
    
    // 返程出发航站楼
    private String departureTerminalBack;
    
    // 返程到达航站楼
    private String arrivalTerminalBack;
    
    // 返程机型
    private String equipmentCodeBack;
    
    // 返程机型描述
    private String equipmentStrBack;
    
    // 返程飞行时间
    private String flightTimeBack;
    
    // 返程是否有餐食
    private String flightMealBack;
	/**
	 * Accessors are in alphabetical order rather than field order. Each getter returns its field
	 * unchanged, null included.
	 */
	public String getArrivalAirportBack() {
		return arrivalAirportBack;
	}
	public String getArrivalTerminalBack() {
		return arrivalTerminalBack;
	}
	public String getArrivalTimeBack() {
		return arrivalTimeBack;
	}
	public String getDepartureAirportBack() {
		return departureAirportBack;
	}
	public String getDepartureTerminalBack() {
		return departureTerminalBack;
	}
	public String getDepartureTimeBack() {
		return departureTimeBack;
	}
	public String getEquipmentCodeBack() {
		return equipmentCodeBack;
	}
	public String getEquipmentStrBack() {
		return equipmentStrBack;
	}
	public String getFlightDateBack() {
		return flightDateBack;
	}
	public String getFlightMealBack() {
		return flightMealBack;
	}
	public String getFlightNoBack() {
		return flightNoBack;
	}
	public String getFlightTimeBack() {
		return flightTimeBack;
	}
	public String getOpAirlineBack() {
		return opAirlineBack;
	}
	public String getOpFlightNoBack() {
		return opFlightNoBack;
	}
	/**
	 * Setters keep the string reference as given. Dates and times therefore keep whatever format
	 * the caller used, and nothing checks that arrival follows departure.
	 */
	public void setArrivalAirportBack(String arrivalAirportBack) {
		this.arrivalAirportBack = arrivalAirportBack;
	}
	public void setArrivalTerminalBack(String arrivalTerminalBack) {
		this.arrivalTerminalBack = arrivalTerminalBack;
	}
	public void setArrivalTimeBack(String arrivalTimeBack) {
		this.arrivalTimeBack = arrivalTimeBack;
	}
	public void setDepartureAirportBack(String departureAirportBack) {
		this.departureAirportBack = departureAirportBack;
	}
	public void setDepartureTerminalBack(String departureTerminalBack) {
		this.departureTerminalBack = departureTerminalBack;
	}
	public void setDepartureTimeBack(String departureTimeBack) {
		this.departureTimeBack = departureTimeBack;
	}
	public void setEquipmentCodeBack(String equipmentCodeBack) {
		this.equipmentCodeBack = equipmentCodeBack;
	}
	public void setEquipmentStrBack(String equipmentStrBack) {
		this.equipmentStrBack = equipmentStrBack;
	}
	public void setFlightDateBack(String flightDateBack) {
		this.flightDateBack = flightDateBack;
	}
	/**
	 * The meal flag is text, not a boolean, and its encoding is whatever the caller supplies.
	 */
	public void setFlightMealBack(String flightMealBack) {
		this.flightMealBack = flightMealBack;
	}
	public void setFlightNoBack(String flightNoBack) {
		this.flightNoBack = flightNoBack;
	}
	/**
	 * flightTimeBack is stored, not computed from departureTimeBack and arrivalTimeBack, so it can
	 * disagree with them if only one side is updated.
	 */
	public void setFlightTimeBack(String flightTimeBack) {
		this.flightTimeBack = flightTimeBack;
	}
	public void setOpAirlineBack(String opAirlineBack) {
		this.opAirlineBack = opAirlineBack;
	}
	public void setOpFlightNoBack(String opFlightNoBack) {
		this.opFlightNoBack = opFlightNoBack;
	}
    
}
