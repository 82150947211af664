package com.jalrizo.yupbao;

import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrizo.yupbao.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInRunner;

/**
 * The start, as a phone does it: the stand-in server is up and the settings point at it (StandInRunner), the
 * manifest's permissions are granted, the device has an id, the launcher activity starts, the services the app asks
 * for are created and started, the main looper runs until the main screen shows and the push client is bound, and
 * the screen is printed. Run it with the command in README.md.
 */
@RunWith(StandInRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Every permission the manifest asks for, so no step of the start stops on a missing one.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

		// Robolectric only records the services and screens this start asks for, so they are
		// started by hand below.
		Robolectric.buildActivity(AppStartActivity.class).setup();
		startServices(app);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Built from the recorded intent, so MainActivity sees that intent as its own.
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		SharedPreferences push = app.getSharedPreferences("mileNo", Context.MODE_PRIVATE);
		// The push client binds in the background; printing before the flag is set would show no
		// client.
		waitFor(() -> push.getInt("bind", 0) != 0);

		System.out.println("Screen: " + main.getClass().getName());
		print(main.getWindow().getDecorView());
		System.out.println("Push: client " + push.getString("client_uuid", "") + ", bound (" + push.getInt("bind", 0) + ")");
	}

	/** Creates each service the app has asked for once, and hands it every start request, as the phone does. */
	private static void startServices(Application app) throws Exception {
		// Keyed by class name: a second start request for a service reaches the instance already
		// created, as on a phone.
		Map<String, ServiceController<? extends Service>> running = new HashMap<>();
		Intent intent;
		// The recorded queue is read until empty, so services asked for by services started here
		// run as well; start ids count up from 1 over all requests.
		for (int startId = 1; (intent = shadowOf(app).getNextStartedService()) != null; startId++) {
			String name = intent.getComponent().getClassName();
			if (!running.containsKey(name)) {
				running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
			}
			running.get(name).withIntent(intent).startCommand(0, startId);
		}
	}

	private static void print(View view) {
		// isShown is false for a view hidden itself or under a hidden parent, so whole hidden
		// branches are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
