/*
 * Holds a district's name and postal code: the no-argument constructor leaves both null for
 * setter-based filling, while the two-argument one sets both at once.
 */
package com.jalrizo.yupbao.model;

/**
 * 区/县及其邮政编码（province_data.xml 的 district 节点）
 */
public class DistrictModel {
	private String name;
	private String zipcode;

	public DistrictModel() {
	}

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
