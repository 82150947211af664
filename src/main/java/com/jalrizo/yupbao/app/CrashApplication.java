/*
 * Application class that sets up process-wide static state at startup: display metrics, the
 * application context, a reusable Toast and a Volley request queue. It also installs the crash
 * handler, opens the database and preferences, and loads the logged-in user. The current user is
 * cached in currentUser and restored lazily from the database, using the id saved in preferences.
 */
package com.jalrizo.yupbao.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalrizo.yupbao.model.UserInfo;
import com.mileno.main.MileNoManager;

import data.db.DatabaseManager;

import db.dao.UserInfoDao;

public class CrashApplication extends Application {
	public static RequestQueue requestQueue;
	public static Context appContext;
	public static DisplayMetrics displayMetrics;
	public static Toast toast;
	public static UserInfo currentUser = null;

	public static UserInfo getCurrentUser() {
		if (currentUser == null) {
			// An id of 0 counts as no user, so currentUser stays null and the next call tries
			// again.
			int userId = PreferenceStore.getInt(AppConstants.USER_ID_KEY);
			if (userId != 0) {
				currentUser = UserInfoDao.findUser(userId);
			}
		}
		return currentUser;
	}

	public static void setCurrentUser(UserInfo user) {
		currentUser = user;
		if (user != null) {
			UserInfoDao.saveUser(user);
			// The user id string must parse as an int, or parseInt throws NumberFormatException.
			// Passing null clears only the cache, not the stored id.
			PreferenceStore.putInt(AppConstants.USER_ID_KEY,
					Integer.parseInt(user.getUserId()));
		}
	}

	public static String getCurrentUserId() {
		UserInfo user = getCurrentUser();
		return user != null ? user.getUserId() : "";
	}

	public static String getUserIdOrDeviceId() {
		String userId = getCurrentUserId();
		// getCurrentUserId returns an empty string when there is no user, which triggers the
		// device-id fallback.
		if (TextUtils.isEmpty(userId)) {
			userId = AppUtils.getDeviceId2();
		}
		return userId;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化 ume sdk
		MileNoManager.getInstance(this).init(this);

		displayMetrics = getResources().getDisplayMetrics();
		// appContext is set before CrashHandler.init and Volley, which both receive it.
		appContext = this;
		// 未捕获异常的处理
		CrashHandler.getInstance().init(appContext);
		toast = new Toast(appContext);
		requestQueue = Volley.newRequestQueue(appContext);
		// 获取已经存在的数据库
		DatabaseManager.getInstance();
		// 初始化首选项
		PreferenceStore.init();
		// 获取当前登录用户
		getCurrentUser();
	}
}
