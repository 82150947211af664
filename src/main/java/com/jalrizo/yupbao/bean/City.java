/*
 * Holds a city's code, names, province and country as an Android Parcelable so it can be passed
 * between components in a Parcel. writeToParcel writes five strings and the Parcel constructor
 * reads them back in the same order. Type is not written, so a rebuilt City gets the empty type
 * from its initializer.
 */
package com.jalrizo.yupbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class City implements Parcelable {
	private String cityCode;
	private String cityName;
	private String cityEnName;
	private String provinceName;
	private String countryName;
	private String type = "";
	
	/**
	 * CityCreator is the Creator used to rebuild City from a Parcel; its code is not shown
	 * here.
	 */
	public static final Creator<City> CREATOR = new CityCreator();

	/**
	 * Reads must follow writeToParcel's order exactly (code, name, English name, province,
	 * country), and a new field has to go in at the same position in both.
	 */
	public City(Parcel parcel) {
		cityCode = parcel.readString();
		cityName = parcel.readString();
		cityEnName = parcel.readString();
		provinceName = parcel.readString();
		countryName = parcel.readString();
	}

	/**
	 * Leaves provinceName null until setProvinceName runs. cityCode has no setter, so only this
	 * constructor or the Parcel can set it.
	 */
	public City (String cityCode, String cityName, String cityEnName, String countryName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.cityEnName = cityEnName;
		this.countryName = countryName;
	}

	/** 航段种类: the city database holds none, so it stays empty */
	public String getType() {
		return type;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityEnName(String cityEnName) {
		this.cityEnName = cityEnName;
	}
	
	
	public String getCityEnName() {
		return cityEnName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	
	public String getProvinceName() {
		return provinceName;
	}
	
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	@Override
	public int describeContents() {
		// 0 means the Parcel carries no file descriptors.
		return 0;
	}

	public String getCountryName() {
		return countryName;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(cityCode);
		parcel.writeString(cityName);
		parcel.writeString(cityEnName);
		parcel.writeString(provinceName);
		parcel.writeString(countryName);
	}

}
