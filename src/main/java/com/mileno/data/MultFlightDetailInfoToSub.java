/*
 * Extends the single-flight record with a return leg: each field here is a counterpart of a parent
 * field with Back appended, while the parent's fields stay in place for the first leg. Only these
 * fourteen leg fields are duplicated, so prices, seat percentages, planId, isSub, airlineCode,
 * airlineName and arrivalDate exist once and cover the whole pair. As in the parent, accessors
 * only store and return text.
 */
package com.mileno.data;

public class MultFlightDetailInfoToSub extends FlightDetailInfoToSub {
	/**
	 * This class has its own version ID, separate from the parent's, because serialization checks
	 * each class in the hierarchy against its own value.
	 */
	private static final long serialVersionUID = 1L;
	private String arrivalAirportBack;// 到达机场三字码返程
	private String arrivalTerminalBack;// 到达机场航站楼返程
	private String arrivalTimeBack;// 到达时间返程
	private String departureAirportBack;// 出发机场三字码返程
	private String departureTerminalBack;// 出发机场航站楼返程
	/**
	 * Times are text, so the return-leg duration in flightTimeBack is stored rather than worked
	 * out from departureTimeBack and arrivalTimeBack.
	 */
	private String departureTimeBack;// 出发时间返程
	private String equipmentCodeBack;// 飞机机型返程
	private String equipmentStrBack;// 飞机机型描述返程
	private String flightDateBack;// 出发日期返程
	/**
	 * This is a text flag like the parent's flightMeal, so compare strings; null means unset
	 * rather than false.
	 */
	private String flightMealBack;// 是否有餐 true有餐 false 无餐
	private String flightNoBack;// 主要航班号返程
	private String flightTimeBack;// 飞行时间返程
	private String opAirlineBack;// 实际运营的航空公司二字码返程
	private String opFlightNoBack;// 实际运营的航班号返程

	/**
	 * Getters return null for any return-leg field that was never set.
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
	 * Setters store the value as given; setting a Back field does not change its outbound
	 * counterpart in the parent.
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

	public void setFlightMealBack(String flightMealBack) {
		this.flightMealBack = flightMealBack;
	}

	public void setFlightNoBack(String flightNoBack) {
		this.flightNoBack = flightNoBack;
	}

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
