/*
 * Adapts UserInfoDao.toContentValues to DatabaseManager.ContentValuesMapper so insert can write a
 * UserInfo as one USERINFO row.
 */
package db.dao;

import android.content.ContentValues;

import com.jalrizo.yupbao.model.UserInfo;

import data.db.DatabaseManager;

/**
 * UserValuesWriter
 */
class UserValuesWriter implements DatabaseManager.ContentValuesMapper<UserInfo> {

	@Override
	public ContentValues toContentValues(UserInfo value) {
		return UserInfoDao.toContentValues(value);
	}
}
