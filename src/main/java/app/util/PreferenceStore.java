package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrizo.yupbao.app.CrashApplication;

/**
 * 
 *	类说明:本地数据存储工具类
 */
public class PreferenceStore
{
	/**
	 * Both fields stay null until init() runs, so every getter and setter throws
	 * NullPointerException if called first.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;


	private PreferenceStore()
	{
	}

	public static int getInt(String key)
	{
		return prefs.getInt(key, 0);
	}

	public static void init()
	{
		// Repeated calls are no-ops once both fields are set.
		if(prefs == null || editor == null)
		{
			prefs = CrashApplication.appContext.getSharedPreferences("jalrizo",
					Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.commit();
		}
	}

	public static void putInt(String key, int value)
	{
		editor.putInt(key, value);
		// commit() writes synchronously on the calling thread and its result is not checked.
		editor.commit();
	}

	/**
	 * 存储String数据
	 * @param key     键
	 * @param value 值
	 */
	public static void putString(String key, String value)
	{
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 存储Boolean数据
	 * @param key     键
	 * @param value 值
	 */
	public static void putBoolean(String key, boolean value)
	{
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 获取String数据
	 * @param key     键
	 * @return   值
	 */
	public static String getString(String key)
	{
		return prefs.getString(key, "");
	}

	/**
	 * 获取String数据
	 * @param key defaultValue  键, 默认值
	 * @return   值
	 */
	public static String getStringWithDefault(String key, String defaultValue)
	{
		return prefs.getString(key, defaultValue);
	}

	/**
	 * 清空存储的数据
	 */
	public static void clear()
	{
		// Removes every key in this preferences file, not just those written through this class.
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取Boolean数据
	 * @param   key 键
	 * @return   值
	 */
	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

}
