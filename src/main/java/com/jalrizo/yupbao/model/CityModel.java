/*
 * Holds one city's name and its district list in plain mutable fields; both stay null until their
 * setters run.
 */
package com.jalrizo.yupbao.model;

import java.util.List;

/**
 * 市（province_data.xml 的 city 节点）
 */
public class CityModel {
	private String name;
	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
