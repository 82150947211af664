package com.jalrizo.yupbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of {@link City}: rebuilds a City from a Parcel.
 */
class CityCreator implements Parcelable.Creator<City> {

	/**
	 * Rebuilding the fields is left to City's Parcel constructor.
	 */
	@Override
	public City createFromParcel(Parcel source) {
		return new City(source);
	}

	@Override
	public City[] newArray(int size) {
		return new City[size];
	}
}
