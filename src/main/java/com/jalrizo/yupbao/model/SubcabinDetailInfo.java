/*
 * Holds one sub-cabin of a fare: its code, seat count, price, discount and restriction, all as
 * Strings kept without parsing, so callers convert numbers themselves. Because the class is
 * Serializable, a TicketDetailInfo holding these can be serialized too.
 */
package com.jalrizo.yupbao.model;

import java.io.Serializable;

public class SubcabinDetailInfo implements Serializable {

	/**
	 * Changing this value makes earlier serialized copies fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2066734376327873210L;
	
	// 子仓位代码
    private String subcabin;
    
    // 子仓位数量
    private String subcabinNumber;
    
    // 子仓位价格
    private String subcabinPrice;
    
    // 子仓位折扣
    private String subcabinDiscount;
    
    // 子仓位限制
    private String subcabinLimit;

	public String getSubcabin() {
		return subcabin;
	}

	public String getSubcabinDiscount() {
		return subcabinDiscount;
	}

	public String getSubcabinLimit() {
		return subcabinLimit;
	}

	/**
	 * subcabinNumber is text, so an empty or non-numeric value passes through unchanged.
	 */
	public String getSubcabinNumber() {
		return subcabinNumber;
	}

	public String getSubcabinPrice() {
		return subcabinPrice;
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
    
}
