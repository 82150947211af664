/*
 * Describes one fare plan for a route and cabin as String properties with plain getters and
 * setters and no conversion, so codes, dates, ages and prices all stay text and default to null.
 * Unlike FlightDetailInfoToSub, it carries a single cabin code, a discount, the aircraft age and a
 * takeoff window. It implements Serializable for Java serialization.
 */
package com.mileno.data;

import java.io.Serializable;

public class PlanDetailInfoBean implements Serializable {
	/**
	 * Keeping this value fixed keeps serialized instances readable while it stays unchanged.
	 */
	private static final long serialVersionUID = -6879969644878498578L;
	private String airlineCode;// 航空公司二字码
	private String arrivalAirport;// 终点机场三字码
	private String clazz;// 舱位代码
	private String departureAirport;// 起点机场三字码
	/**
	 * discount and nettoDiscount are separate values; neither is computed from the other or from
	 * the prices here.
	 */
	private String discount;// 折扣
	private String equipmentAge;// 机龄
	private String equipmentCode;// 机型
	private String flightDate;// 乘机日期
	private String flightNo;// 航班号
	private String ndCabinPrice;// 底价
	private String ndExceedTicket;// 全票票面价
	private String nettoDiscount;// 协议点
	private String planId;// 计划ID
	/**
	 * returnTime is a stored string; nothing here compares it with flightDate or the takeoff
	 * window.
	 */
	private String returnTime;// 舱位返回时间
	/**
	 * Because the value is text, the caller has to detect the zero case, for example by parsing it
	 * as a number, since "0" and "0.00" differ as strings.
	 */
	private String sumExceedTicket;// 儿童价，为0不可购买
	/**
	 * takeoffBegin and takeoffEnd are set independently, and no ordering between the two is
	 * checked.
	 */
	private String takeoffBegin;// 起飞区间点
	private String takeoffEnd;// 起飞区间点
	private String cExceedTicket;// 商务舱票面价
	private String fExceedTicket;// 头等舱票面价
	private String yExceedTicket;// 经济舱票面价
	/**
	 * One String holds this value for all three cabins, so it is not split into per-cabin fields
	 * the way the ticket prices are.
	 */
	private String nettoDiscountCabin;// 头等舱，经济舱，公务舱返点
	/**
	 * No other member reads pType; it is stored and returned as given.
	 */
	private String pType;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getClazz() {
		return clazz;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public String getDiscount() {
		return discount;
	}

	public String getEquipmentAge() {
		return equipmentAge;
	}

	public String getEquipmentCode() {
		return equipmentCode;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getNdCabinPrice() {
		return ndCabinPrice;
	}

	public String getNdExceedTicket() {
		return ndExceedTicket;
	}

	public String getNettoDiscount() {
		return nettoDiscount;
	}

	public String getPlanId() {
		return planId;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public String getSumExceedTicket() {
		return sumExceedTicket;
	}

	public String getTakeoffBegin() {
		return takeoffBegin;
	}

	public String getTakeoffEnd() {
		return takeoffEnd;
	}

	/**
	 * The lowercase c, f and y after get and set match the field names as written.
	 */
	public String getcExceedTicket() {
		return cExceedTicket;
	}

	public String getfExceedTicket() {
		return fExceedTicket;
	}

	public String getyExceedTicket() {
		return yExceedTicket;
	}

	public String getNettoDiscountCabin() {
		return nettoDiscountCabin;
	}

	public String getpType() {
		return pType;
	}

	/**
	 * Setters store the argument unchanged, including null.
	 */
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setEquipmentAge(String equipmentAge) {
		this.equipmentAge = equipmentAge;
	}

	public void setEquipmentCode(String equipmentCode) {
		this.equipmentCode = equipmentCode;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setNdCabinPrice(String ndCabinPrice) {
		this.ndCabinPrice = ndCabinPrice;
	}

	public void setNdExceedTicket(String ndExceedTicket) {
		this.ndExceedTicket = ndExceedTicket;
	}

	public void setNettoDiscount(String nettoDiscount) {
		this.nettoDiscount = nettoDiscount;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public void setSumExceedTicket(String sumExceedTicket) {
		this.sumExceedTicket = sumExceedTicket;
	}

	public void setTakeoffBegin(String takeoffBegin) {
		this.takeoffBegin = takeoffBegin;
	}

	public void setTakeoffEnd(String takeoffEnd) {
		this.takeoffEnd = takeoffEnd;
	}

	public void setcExceedTicket(String cExceedTicket) {
		this.cExceedTicket = cExceedTicket;
	}

	public void setfExceedTicket(String fExceedTicket) {
		this.fExceedTicket = fExceedTicket;
	}

	public void setyExceedTicket(String yExceedTicket) {
		this.yExceedTicket = yExceedTicket;
	}

	public void setNettoDiscountCabin(String nettoDiscountCabin) {
		this.nettoDiscountCabin = nettoDiscountCabin;
	}

	public void setpType(String pType) {
		this.pType = pType;
	}

}
