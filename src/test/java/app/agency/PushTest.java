package app.agency;

import static app.agency.PlanScreens.*;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.mileno.msg.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInRunner;
import standin.StandInServer;

/** A push: the push service the app starts logs in to the push server, which pushes the message stored for the user. */
@RunWith(StandInRunner.class)
public class PushTest {

	@Test
	public void aStoredMessageIsPushedAndNotified() throws Exception {
		String user = login();
		seedPlan(user, "PEK", "SHA");
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("mileNo", Context.MODE_PRIVATE);
		prefs.edit().putString("user_id", user).commit();
		// Robolectric does not run started services, so the queued service intent is taken and the
		// service is created and started by hand.
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> prefs.getInt("bind", 0) != 0 && StandInServer.shared().push.online(prefs.getString("client_uuid", "")));

		StandInServer.shared().seats("CA1501", day(1), "Y", 5);
		StandInServer.shared().check(user);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		String message = StandInServer.shared().messages(user).get(0);
		assertTrue(message, message.contains("\"title\":\"" + n.tickerText + "\""));
		assertTrue(message, message.contains("\"content\":\"" + n.extras.getString(Notification.EXTRA_TEXT) + "\""));
	}
}
