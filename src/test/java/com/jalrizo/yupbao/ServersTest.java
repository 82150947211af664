package com.jalrizo.yupbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.util.RequestEncryptor;

import com.jalrizo.yupbao.app.UrlConstants;
import com.jalrizo.yupbao.net.response.VersionResponse;
import com.mileno.msg.PushService;

import api.grab.UserRequests;
import net.rentarex.VolleyErrorListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import standin.StandInRunner;
import standin.StandInServer;

/** Both servers' protocols against the stand-in server, through the app's own classes. */
@RunWith(StandInRunner.class)
public class ServersTest {

	@Test
	public void pushServiceInstallsAndBinds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		final SharedPreferences prefs = app.getSharedPreferences("mileNo", Context.MODE_PRIVATE);

		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		waitFor(() -> prefs.getInt("bind", 0) != 0);

		String client = prefs.getString("client_uuid", null);
		assertNotNull(client);
		assertEquals(1, prefs.getInt("bind", 0));
		assertEquals("860000000000017", StandInServer.shared().boundUser(client));
	}

	@Test
	public void checkVersionFindsNewerVersion() throws Exception {
		final VersionResponse[] got = new VersionResponse[1];
		UserRequests.checkVersion(new VolleyErrorListener<VersionResponse>() {
			@Override
			public void onResponse(VersionResponse response) {
				got[0] = response;
			}
		});
		waitFor(() -> got[0] != null);

		assertEquals("999999", got[0].getReturnCode());
		assertTrue(got[0].vesionContent.length() > 0);
		try (InputStream in = new URL(got[0].appAddress).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().startsWith("stand-in update package"));
		}
	}

	@Test
	public void wrongSignIsRefused() throws Exception {
		String json = "{\"vesionNo\":\"1\",\"vesionName\":\"1.0\",\"package\":\"com.jalrizo.yupbao\",\"terminal\":\"0\",\"sign\":\"0123456789abcdef0123456789abcdef\"}";
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConstants.CHECK_VERSION_URL).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("key=" + RequestEncryptor.encode(json.getBytes("UTF-8"))).replace("+", "%2B").getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(reply, reply.contains("\"returnCode\":\"100004\""));
		}
	}
}
