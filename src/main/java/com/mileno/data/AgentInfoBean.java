/*
 * Holds one agent's fare offer for a flight as String properties, each with a plain getter and
 * setter. Nothing is parsed or checked, so every value, including prices and seat counts, stays
 * text and is null until set. Implementing Serializable lets an instance travel whole through Java
 * serialization.
 */
package com.mileno.data;

import java.io.Serializable;

public class AgentInfoBean implements Serializable{
	/**
	 * Keeping this value fixed keeps serialized instances readable after the class changes, as
	 * long as the value itself is not changed.
	 */
	private static final long serialVersionUID = -7083319793226690230L;
	private String agentName;
	/**
	 * This field is capitalised, unlike the others; setAirline assigns it without this because the
	 * parameter differs in case.
	 */
	private String Airline;
	private String clazzCn;
	private String clazzEn;
	private String discountPrice;
	private String discountValue;
	private String fc;
	private String flightNo;
	private String ot;
	private String pcode;
	private String returnPoint;
	private String seatNum;
	private String yFareAmount;
	public String getAgentName() {
		return agentName;
	}
	public String getAirline() {
		return Airline;
	}
	public String getClazzCn() {
		return clazzCn;
	}
	public String getClazzEn() {
		return clazzEn;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getDiscountValue() {
		return discountValue;
	}
	public String getFc() {
		return fc;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getOt() {
		return ot;
	}
	public String getPcode() {
		return pcode;
	}
	public String getReturnPoint() {
		return returnPoint;
	}
	public String getSeatNum() {
		return seatNum;
	}
	/**
	 * The lowercase y after get and set follows the field name yFareAmount as written.
	 */
	public String getyFareAmount() {
		return yFareAmount;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public void setAirline(String airline) {
		Airline = airline;
	}
	public void setClazzCn(String clazzCn) {
		this.clazzCn = clazzCn;
	}
	public void setClazzEn(String clazzEn) {
		this.clazzEn = clazzEn;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}
	public void setFc(String fc) {
		this.fc = fc;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setOt(String ot) {
		this.ot = ot;
	}
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
	public void setReturnPoint(String returnPoint) {
		this.returnPoint = returnPoint;
	}
	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}
	public void setyFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}
	
	
}
