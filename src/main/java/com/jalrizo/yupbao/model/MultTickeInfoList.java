/*
 * Wraps a list of FlightDetailInfoToSub under one content field, held by reference and null until
 * setContent runs.
 */
package com.jalrizo.yupbao.model;

import com.mileno.data.FlightDetailInfoToSub;

import java.util.List;

public class MultTickeInfoList {

	private List<FlightDetailInfoToSub> content;

	public List<FlightDetailInfoToSub> getContent() {
		return content;
	}

	public void setContent(List<FlightDetailInfoToSub> content) {
		this.content = content;
	}
	
}
