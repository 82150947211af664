/*
 * Holds a province's name and its city list, the top of the province, city, district tree; both
 * fields stay null until set.
 */
package com.jalrizo.yupbao.model;

import java.util.List;

/**
 * 省（province_data.xml 的 province 节点）
 */
public class ProvinceModel {
	private String name;
	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
