/*
 * Adapts UserInfoDao.cursorToUsers to DatabaseManager.CursorMapper so queryList can turn USERINFO
 * rows into UserInfo objects.
 */
package db.dao;

import android.database.Cursor;

import com.jalrizo.yupbao.model.UserInfo;

import data.db.DatabaseManager;

import java.util.List;

/**
 * UserCursorReader
 */
class UserCursorReader implements DatabaseManager.CursorMapper<UserInfo> {

	@Override
	public List<UserInfo> fromCursor(Cursor cursor) {
		return UserInfoDao.cursorToUsers(cursor);
	}
}
