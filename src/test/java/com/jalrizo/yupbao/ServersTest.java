/*
 * Starts PushService under Robolectric with phone-state permission and a set device id, then runs
 * the main looper until the "mileNo" preferences record a bind. It checks that the client id saved
 * there is the one StandInServer has bound to that same device id.
 */
package com.jalrizo.yupbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.mileno.msg.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRunner;
import standin.StandInServer;

/** The push service installs with the MileNo server and binds the device, through the app's own classes. */
@RunWith(StandInRunner.class)
public class ServersTest {

	@Test
	public void pushServiceInstallsAndBinds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The id is set before the service starts, because the last assertion expects
		// StandInServer to hold exactly this value for the saved client.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		final SharedPreferences prefs = app.getSharedPreferences("mileNo", Context.MODE_PRIVATE);

		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		waitFor(() -> prefs.getInt("bind", 0) != 0);

		String client = prefs.getString("client_uuid", null);
		assertNotNull(client);
		assertEquals(1, prefs.getInt("bind", 0));
		assertEquals("860000000000017", StandInServer.shared().boundUser(client));
	}
}
