package com.mileno.http;

/**
 * Fixed protocol and client identifiers sent with requests.
 */
public class Configuration {
	public final static String PVERSION = "1.0";
	public final static String CHANNEL_CODE = "10001000";
	public final static String VERSION_CODE = "AND_s01_01.00.100";

	/**
	 * Key names in shared preferences; renaming one loses values already stored.
	 */
	public static class Preference {
		public final static String PREFERENCE_NAME = "mileNo";
		public final static String PREFERENCE_CLIENT_ID = "client_uuid";
		public final static String PREFERENCE_USER_ID = "user_id";
		public final static String PREFERENCE_BIND = "bind";
		public final static String PREFERENCE_UUID = "_uuid";
	}

}
