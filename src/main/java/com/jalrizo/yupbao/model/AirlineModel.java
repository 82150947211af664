/*
 * Carries one airline's id, code, name and English name, plus a selection flag, as a Serializable
 * bean. toString lists the four data fields but leaves out the flag.
 */
package com.jalrizo.yupbao.model;

import java.io.Serializable;

public class AirlineModel implements Serializable {
	/**
	 * Kept fixed so Java serialization sees the same class version.
	 */
	private static final long serialVersionUID = 1L;

	private int airlineId;
	private String airlineCode;
	private String airlineName;
	private String airlineEnName;
	/**
	 * Public as well as wrapped by isSelector and setSelector, so code may read or write it either
	 * way. Each new instance starts unselected.
	 */
	public boolean isSelector = false;
	
	public String getAirlineCode() {
		return airlineCode;
	}
	public String getAirlineEnName() {
		return airlineEnName;
	}
	public int getAirlineId() {
		return airlineId;
	}
	public String getAirlineName() {
		return airlineName;
	}
	public boolean isSelector() {
		return isSelector;
	}
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
	public void setAirlineEnName(String airlineEnName) {
		this.airlineEnName = airlineEnName;
	}
	public void setAirlineId(int airlineId) {
		this.airlineId = airlineId;
	}
	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
	public void setSelector(boolean isSelector) {
		this.isSelector = isSelector;
	}
	
	@Override
	public String toString() {
		return "AirlineModel [airlineId=" + airlineId + ", airlineCode=" + airlineCode + ", airlineName=" + airlineName + ", airlineEnName=" + airlineEnName + "]";
	}
	
}
