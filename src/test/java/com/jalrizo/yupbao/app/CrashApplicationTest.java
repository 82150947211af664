/*
 * Saves a user through CrashApplication.setCurrentUser and clears the in-memory currentUser, so
 * that the next getCurrentUser has to come up with the user again. It then checks the returned
 * fields, and that the raw database column differs from the plain mobile number.
 */
package com.jalrizo.yupbao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import com.jalrizo.yupbao.model.UserInfo;

import data.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application keeps the logged-in user in the database with its private columns encrypted. */
@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

	@Test
	public void startsAndKeepsTheUser() {
		UserInfo user = new UserInfo();
		user.setUserId("1007");
		user.setMobileNo("13800000007");
		user.setPassword("secret7");
		user.setChineseName("张三");
		user.setEnglishName("ZHANG/SAN");
		user.setEmail("z@example.com");
		user.setCertificateNo("110101199001011234");
		CrashApplication.setCurrentUser(user);
		// Nulling the static field means the fields checked below rest on what setCurrentUser
		// stored, not on the object just built.
		CrashApplication.currentUser = null;

		UserInfo back = CrashApplication.getCurrentUser();
		assertEquals("1007", back.getUserId());
		assertEquals("13800000007", back.getMobileNo());
		assertEquals("secret7", back.getPassword());
		assertEquals("张三", back.getChineseName());
		assertEquals("110101199001011234", back.getCertificateNo());

		// The row is read with plain SQL, not through the application's accessors, so a mobileNo
		// unequal to the typed number shows the column is not kept as typed.
		Cursor row = DatabaseManager.getInstance().rawQuery("select mobileNo from USERINFO where userId = ?", new String[] { "1007" });
		row.moveToFirst();
		assertNotEquals("13800000007", row.getString(0));
		row.close();
	}
}
