/*
 * Caches user profiles in the local USERINFO table through the DatabaseManager singleton, one row
 * per numeric userId. toContentValues, reached through UserValuesWriter on insert, encrypts six
 * fields with RequestEncryptor. cursorToUsers, reached through UserCursorReader on query, decrypts
 * the same six, so the two lists must stay identical. saveUser looks up an existing row with
 * findUser, deletes it, and then inserts the new one.
 */
package db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import app.util.RequestEncryptor;

import com.jalrizo.yupbao.model.UserInfo;

import data.db.DatabaseManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * UserInfoDao
 */
public class UserInfoDao {

	private static final String TAG = UserInfoDao.class.getName();

	private static DatabaseManager.CursorMapper<UserInfo> USER_READER = new UserCursorReader();
	private static DatabaseManager.ContentValuesMapper<UserInfo> USER_WRITER = new UserValuesWriter();

	private UserInfoDao() {
	}

	/**
	 * The values go to the table as given, so any of the six encrypted columns set here must
	 * already be encrypted, or cursorToUsers will misread them.
	 */
	public static int updateUser(int userId, ContentValues values) {
		String[] args = { String.valueOf(userId) };
		return DatabaseManager.getInstance().update("USERINFO", values, " userId = ? ", args);
	}

	public static int saveUser(UserInfo user) {

		int result = 0;
		// userId must be a decimal integer string; anything else throws NumberFormatException
		// before any write.
		if (findUser(Integer.parseInt(user.getUserId())) != null) {
			// 如果有旧有数据，则先删除
			String[] args = { String.valueOf(user.getUserId()) };
			DatabaseManager.getInstance().delete("USERINFO", "userId = ? ", args);
		}

		// The long row id returned by insert is narrowed to int.
		result = (int) DatabaseManager.getInstance().insert("USERINFO", user, USER_WRITER);

		return result;
	}

	/**
	 * 查找用户
	 */
	public static UserInfo findUser(int userId) {
		UserInfo user = null;
		String[] args = { String.valueOf(userId) };
		List<UserInfo> users = DatabaseManager.getInstance().queryList("select * from USERINFO where userId = ? ", args, USER_READER);
		// Returns the first matching row, or null when none exists.
		if (users != null && !users.isEmpty()) {
			user = users.get(0);
		}
		return user;
	}

	/**
	 * cursor -- > value object
	 * @param cursor 缓存游标
	 * @return UserInfo
	 */
	static List<UserInfo> cursorToUsers(Cursor cursor) {

		List<UserInfo> users = new ArrayList<UserInfo>();

		while (cursor.moveToNext()) {
			UserInfo user = new UserInfo();

			// userId is read as an integer and turned back into a string for UserInfo's string
			// field.
			user.setUserId(String.valueOf(cursor.getInt(cursor.getColumnIndex("userId"))));
			user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			user.setPortrait(cursor.getString(cursor.getColumnIndex("portrait")));
			user.setCertificateType(cursor.getString(cursor.getColumnIndex("certificateType")));
			user.setSex(cursor.getString(cursor.getColumnIndex("sex")));

			try {
				// new String(byte[]) decodes with the platform default charset, the same one used
				// by the plain getBytes() on write.
				user.setChineseName(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("chineseName")))));
				user.setEnglishName(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("englishName")))));
				user.setEmail(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("email")))));
				user.setMobileNo(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("mobileNo")))));
				user.setCertificateNo(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("certificateNo")))));
				user.setPassword(new String(RequestEncryptor.decrypt(cursor.getString(cursor.getColumnIndex("password")))));
			} catch (UnsupportedEncodingException e) {
				// If decryption throws, the fields after the failing one stay unset, but the user
				// is still added to the list.
				Log.e(TAG, e.getMessage());
			}

			users.add(user);
		}

		return users;
	}

	/**
	 * 用户缓存对象转values
	 * @param user 用户
	 * @return ContentValues
	 */
	static ContentValues toContentValues(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("userId", user.getUserId());
		values.put("portrait", user.getPortrait()); // 头像
		// getBytes() is called on each of the six encrypted fields, so every one of them must be
		// non-null before saving.
		values.put("password", RequestEncryptor.encrypt(user.getPassword().getBytes()));// 用户密码
		values.put("mobileNo", RequestEncryptor.encrypt(user.getMobileNo().getBytes()));// 手机号码
		values.put("nickname", user.getNickname()); // 昵称
		values.put("chineseName", RequestEncryptor.encrypt(user.getChineseName().getBytes()));// 中文名
		values.put("englishName", RequestEncryptor.encrypt(user.getEnglishName().getBytes()));// 英文名
		values.put("email", RequestEncryptor.encrypt(user.getEmail().getBytes()));// 电子邮箱
		values.put("sex", user.getSex()); // 性别
		values.put("certificateType", user.getCertificateType());// 证件类型
		values.put("certificateNo", RequestEncryptor.encrypt(user.getCertificateNo().getBytes()));// 证件号码
		return values;
	}
}
