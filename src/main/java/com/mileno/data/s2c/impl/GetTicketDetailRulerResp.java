package com.mileno.data.s2c.impl;

import com.mileno.data.AgentInfoBean;
import com.mileno.data.SubcabinDetailInfo;
import com.mileno.data.s2c.S2cParamInf;

import java.util.List;

/**
 * Server-to-client response with flight and fare details for one ticket; every value, times and
 * costs included, is kept as the text received, so callers must parse it themselves.
 */
public class GetTicketDetailRulerResp implements S2cParamInf {

	/**
	 * Fixed serial id keeps serialized instances compatible while fields change; change it only to
	 * break that compatibility deliberately.
	 */
	private static final long serialVersionUID = 2792993050594555610L;
	private String departureAirport;// 起飞机场
	private String airlineName;
	private String arrivalDate;// 到达日期
	private String arrivalTerminal;// 到达航站楼
	private String arrivalAirport;// 到达机场
	private String departureTime;
	private String flightType;
	private String airlineCode;// 航班代码
	private String flightTime;// 起飞时间
	/**
	 * Airport construction fee is held as a string, so no rounding or currency is applied here.
	 */
	private String departureTax;// 机建费用
	private String fuelCost;// 燃油费用
	private String flightMeal;// 配餐信息
	/**
	 * Despite the name, this holds the refund rule text, not a time.
	 */
	private String returnTime;// 退票规定
	/**
	 * The getter returns this list itself, not a copy, and it is null until set.
	 */
	private List<AgentInfoBean> agentList;// 代理信息列表
	/**
	 * May be null when no cabin detail was supplied; check before iterating.
	 */
	private List<SubcabinDetailInfo> cabinDetailList;// 舱位详情列表
	private String arrivalTime;
	private String flightNo;
	private String flightDate;
	private String userId;
	/**
	 * Cabin class codes are compared as strings, so "1" is economy but the integer 1 is not
	 * accepted.
	 */
	private String clazz;// 舱位等级（0:未知、1:经济舱、2:公务舱、3:头等舱）
	private String departureTerminal;// 出发航站楼

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getArrivalTerminal() {
		return arrivalTerminal;
	}


	public String getArrivalAirport() {
		return arrivalAirport;
	}


	public String getDepartureTime() {
		return departureTime;
	}

	public String getFlightType() {
		return flightType;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getFlightTime() {
		return flightTime;
	}

	public String getDepartureTax() {
		return departureTax;
	}

	public String getFuelCost() {
		return fuelCost;
	}

	public String getFlightMeal() {
		return flightMeal;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public List<AgentInfoBean> getAgentList() {
		return agentList;
	}

	public List<SubcabinDetailInfo> getCabinDetailList() {
		return cabinDetailList;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getUserId() {
		return userId;
	}

	public String getClazz() {
		return clazz;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}



	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}

	public void setDepartureTax(String departureTax) {
		this.departureTax = departureTax;
	}

	public void setFuelCost(String fuelCost) {
		this.fuelCost = fuelCost;
	}

	public void setFlightMeal(String flightMeal) {
		this.flightMeal = flightMeal;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public void setAgentList(List<AgentInfoBean> agentList) {
		this.agentList = agentList;
	}

	public void setCabinDetailList(List<SubcabinDetailInfo> cabinDetailList) {
		this.cabinDetailList = cabinDetailList;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	


}
