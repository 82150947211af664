/*
 * Carries one flight's details and fares for subscription as String properties, each with a plain
 * getter and setter and no conversion, so flags, dates, times and prices all stay text and are
 * null until set. MultFlightDetailInfoToSub extends it with Back-suffixed return-leg fields, and
 * in that subclass the fields here stand beside those counterparts. Being Serializable, an
 * instance and any subclass fields travel together through Java serialization.
 */
package com.mileno.data;

import java.io.Serializable;

public class FlightDetailInfoToSub implements Serializable {
	/**
	 * Keeping this value fixed keeps previously serialized instances readable; the subclass
	 * declares its own value.
	 */
	private static final long serialVersionUID = -7290317786755195725L;
	private String airlineCode;// 航空公司二字码
	private String airlineName;// 航空公司名称
	private String arrivalAirport;// 到达机场三字码
	/**
	 * arrivalDate is kept apart from flightDate, so an arrival on a later day than the departure
	 * can be recorded.
	 */
	private String arrivalDate;// 到达日期
	private String arrivalTerminal;// 到达机场航站楼
	private String arrivalTime;// 到达时间
	private String departureAirport;// 出发机场三字码
	private String departureTerminal;// 出发机场航站楼
	private String departureTime;// 出发时间
	private String equipmentCode;// 飞机机型
	private String equipmentStr;// 飞机机型描述
	private String flightDate;// 出发日期
	/**
	 * This is a String, not a boolean, so callers must compare text; null means never set, which
	 * is not the same as "false".
	 */
	private String flightMeal;// 是否有餐 true有餐 false 无餐
	private String flightNo;// 主要航班号
	private String flightTime;// 飞行时间
	private String flightType;// 转停信息
	/**
	 * Also text: a check such as "true".equals(getIsSub()) treats null as not subscribed, while
	 * getIsSub().equals("true") would throw on null.
	 */
	private String isSub;// 是否已经关注 true已关注 false未关注
	/**
	 * nettoDiscount, nettoDiscountCabin and nettoDiscountClazz are independent fields; none is
	 * derived from another here.
	 */
	private String nettoDiscount;// 返点(协议价)
	private String nettoDiscountCabin;// 最低返点
	private String nettoDiscountClazz;// 舱位数量
	/**
	 * opAirline and opFlightNo sit beside airlineCode and flightNo so that one record can hold
	 * both pairs. The subclass repeats flightNo and the operating pair for the return leg, but not
	 * airlineCode.
	 */
	private String opAirline;// 实际运营的航空公司二字码
	private String opFlightNo;// 实际运营的航班号
	private String planId;// 计划ID
	private String reqClazz;// 查询舱位
	private String reqPlanId;// 查询计划ID
	/**
	 * The overall and per-cabin seat percentages are each set on their own; the overall figure is
	 * not computed from the C, F and Y values.
	 */
	private String seatLeftPercent;// 余座百分比
	private String seatLeftPercentC;// 商务舱余座百分比
	private String seatLeftPercentF;// 头等舱余座百分比
	private String seatLeftPercentY;// 经济舱余座百分比
	/**
	 * This uses the same text convention as flightMeal, so test it with a string comparison.
	 */
	private String stop;// 是否经停 true经停 false不经停
	private String ndAgentName;// 出票单位
	/**
	 * Prices are kept as the server's text, so any arithmetic or comparison needs parsing first,
	 * and formatting such as decimals is preserved exactly.
	 */
	private String ndCabinPrice;// 底价(底舱价格)
	private String ndExceedTicket;// 全票票面（参考价）
	private String sumExceedTicket;// 儿童票面（参考价）
	private String fExceedTicket;// 头等舱票面（参考价）
	private String cExceedTicket;// 商务舱票面（参考价）
	private String yExceedTicket;// 经济舱票面（参考价）
	/**
	 * This is a stored value only; it is not computed here from ndCabinPrice or any discount
	 * field.
	 */
	private String yFareAmount;//明折后底价

	/**
	 * Getters return the stored reference with no defaulting, so each one may return null.
	 */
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

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getEquipmentCode() {
		return equipmentCode;
	}

	public String getEquipmentStr() {
		return equipmentStr;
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

	public String getIsSub() {
		return isSub;
	}

	public String getNettoDiscount() {
		return nettoDiscount;
	}

	public String getNettoDiscountCabin() {
		return nettoDiscountCabin;
	}

	public String getNettoDiscountClazz() {
		return nettoDiscountClazz;
	}

	public String getOpAirline() {
		return opAirline;
	}

	public String getOpFlightNo() {
		return opFlightNo;
	}

	public String getPlanId() {
		return planId;
	}

	public String getReqClazz() {
		return reqClazz;
	}

	public String getReqPlanId() {
		return reqPlanId;
	}

	public String getSeatLeftPercent() {
		return seatLeftPercent;
	}

	public String getSeatLeftPercentC() {
		return seatLeftPercentC;
	}

	public String getSeatLeftPercentF() {
		return seatLeftPercentF;
	}

	public String getSeatLeftPercentY() {
		return seatLeftPercentY;
	}

	public String getStop() {
		return stop;
	}

	/**
	 * From here on, getters follow a different order from the field list, with ndAgentName's
	 * getter coming after the fare getters.
	 */
	public String getNdCabinPrice() {
		return ndCabinPrice;
	}

	public String getNdExceedTicket() {
		return ndExceedTicket;
	}

	public String getSumExceedTicket() {
		return sumExceedTicket;
	}

	/**
	 * The single-letter prefixes f, c and y stay lowercase after get and set, matching the field
	 * names exactly.
	 */
	public String getfExceedTicket() {
		return fExceedTicket;
	}

	public String getcExceedTicket() {
		return cExceedTicket;
	}

	public String getyExceedTicket() {
		return yExceedTicket;
	}

	public String getNdAgentName() {
		return ndAgentName;
	}

	public String getyFareAmount() {
		return yFareAmount;
	}
	
	/**
	 * Setters store the argument as given and accept null or empty text without checks.
	 */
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

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
	}

	public void setEquipmentStr(String equipmentStr) {
		this.equipmentStr = equipmentStr;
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

	public void setIsSub(String isSub) {
		this.isSub = isSub;
	}

	public void setNettoDiscount(String nettoDiscount) {
		this.nettoDiscount = nettoDiscount;
	}

	public void setNettoDiscountCabin(String nettoDiscountCabin) {
		this.nettoDiscountCabin = nettoDiscountCabin;
	}

	public void setNettoDiscountClazz(String nettoDiscountClazz) {
		this.nettoDiscountClazz = nettoDiscountClazz;
	}

	public void setOpAirline(String opAirline) {
		this.opAirline = opAirline;
	}

	public void setOpFlightNo(String opFlightNo) {
		this.opFlightNo = opFlightNo;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setReqClazz(String reqClazz) {
		this.reqClazz = reqClazz;
	}

	public void setReqPlanId(String reqPlanId) {
		this.reqPlanId = reqPlanId;
	}

	public void setSeatLeftPercent(String seatLeftPercent) {
		this.seatLeftPercent = seatLeftPercent;
	}

	public void setSeatLeftPercentC(String seatLeftPercentC) {
		this.seatLeftPercentC = seatLeftPercentC;
	}

	public void setSeatLeftPercentF(String seatLeftPercentF) {
		this.seatLeftPercentF = seatLeftPercentF;
	}

	public void setSeatLeftPercentY(String seatLeftPercentY) {
		this.seatLeftPercentY = seatLeftPercentY;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public void setNdCabinPrice(String ndCabinPrice) {
		this.ndCabinPrice = ndCabinPrice;
	}

	public void setNdExceedTicket(String ndExceedTicket) {
		this.ndExceedTicket = ndExceedTicket;
	}

	public void setSumExceedTicket(String sumExceedTicket) {
		this.sumExceedTicket = sumExceedTicket;
	}

	public void setfExceedTicket(String fExceedTicket) {
		this.fExceedTicket = fExceedTicket;
	}

	public void setcExceedTicket(String cExceedTicket) {
		this.cExceedTicket = cExceedTicket;
	}

	public void setyExceedTicket(String yExceedTicket) {
		this.yExceedTicket = yExceedTicket;
	}

	/**
	 * This setter is placed after the fare setters, as its getter is.
	 */
	public void setNdAgentName(String ndAgentName) {
		this.ndAgentName = ndAgentName;
	}

	public void setyFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}


	
}
