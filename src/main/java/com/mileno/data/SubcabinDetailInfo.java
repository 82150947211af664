/*
 * Holds one sub-cabin offer, with its price, discount, rebate, time limit and amounts, as String
 * fields with plain getters and setters and no conversion. Through Serializable, an instance is
 * serialized as a whole.
 */
package com.mileno.data;

import java.io.Serializable;

public class SubcabinDetailInfo implements Serializable{
	private static final long serialVersionUID = 479838401528584369L;
	private String subcabin;//甩底舱位
	private String disAmt;//明折金额
	private String returnPoint;//甩底舱位返点
	private String subcabinDiscount;//对应舱位折扣
	private String subcabinLimit;//对应甩底舱位的时间段限制
	/**
	 * This is stored as text like the other fields, so any numeric use requires parsing it first.
	 */
	private String subcabinNumber;
	private String subcabinPrice;//对应甩底舱位的甩底价
	/**
	 * This value is stored independently: it is not computed from subcabinPrice and disAmt, and
	 * setting either of those leaves it unchanged.
	 */
	private String yFareAmount;//明折后甩底价
	
	public String getSubcabin() {
		return subcabin;
	}
	public String getDisAmt() {
		return disAmt;
	}
	public String getReturnPoint() {
		return returnPoint;
	}
	public String getSubcabinDiscount() {
		return subcabinDiscount;
	}
	public String getSubcabinLimit() {
		return subcabinLimit;
	}
	public String getSubcabinNumber() {
		return subcabinNumber;
	}
	public String getSubcabinPrice() {
		return subcabinPrice;
	}
	public String getyFareAmount() {
		return yFareAmount;
	}
	/**
	 * Setters are declared in a different order from the fields, with setDisAmt first; each one
	 * only stores its argument.
	 */
	public void setDisAmt(String disAmt) {
		this.disAmt = disAmt;
	}
	public void setReturnPoint(String returnPoint) {
		this.returnPoint = returnPoint;
	}
	public void setSubcabin(String subcabin) {
		this.subcabin = subcabin;
	}
	public void setSubcabinDiscount(String subcabinDiscount) {
		this.subcabinDiscount = subcabinDiscount;
	}
	public void setSubcabinLimit(String subcabinLimit) {
		this.subcabinLimit = subcabinLimit;
	}
	public void setSubcabinNumber(String subcabinNumber) {
		this.subcabinNumber = subcabinNumber;
	}
	public void setSubcabinPrice(String subcabinPrice) {
		this.subcabinPrice = subcabinPrice;
	}
	public void setyFareAmount(String yFareAmount) {
		this.yFareAmount = yFareAmount;
	}
}
