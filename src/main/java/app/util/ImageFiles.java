/*
 * Reads SD card state and root path, and stores the most recently used passenger as JSON in
 * PreferenceStore under one key.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrizo.yupbao.model.Passenger;

/**
 * SD卡文件工具，以及最近一次使用的乘机人的保存
 */
public class ImageFiles {

	private static final String LAST_PASSENGER_KEY = "last_passenger";

	private ImageFiles() {
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录
	 */
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 保存最近一次使用的乘机人，null 则清除
	 */
	public static void saveLastPassenger(Passenger passenger) {
		// An empty string marks "no passenger". getSavedPassenger maps it back to null.
		PreferenceStore.putString(LAST_PASSENGER_KEY, passenger == null ? "" : new Gson().toJson(passenger));
	}

	/**
	 * 最近一次使用的乘机人，没有时为 null
	 */
	public static Passenger getSavedPassenger() {
		String json = PreferenceStore.getString(LAST_PASSENGER_KEY);
		return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Passenger.class);
	}
}
