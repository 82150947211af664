/*
 * Each test starts logged in, with one PEK-SHA plan for which StandInServer has produced two
 * messages. It then drives the real screens under Robolectric and compares them with the server's
 * stored messages. Loading is asynchronous, so the helpers wait until a list shows the expected
 * number of rows. message(i) gives the server's view, which lets each delete be checked both on
 * screen and on the server.
 */
package app.agency;

import static app.agency.PlanScreens.*;
import static com.jalrizo.yupbao.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.receiver.PushReceiver;
import com.jalrizo.yupbao.ui.MainActivity;
import com.jalrizo.yupbao.ui.MessageActivity;
import com.jalrizo.yupbao.ui.MessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInRunner;
import standin.StandInServer;

/** Messages: list (newest first, day headers), detail, delete, unread badge, a plan's messages, a push. */
@RunWith(StandInRunner.class)
public class MessageTest {

	private String user;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		user = login();
		seedPlan(user, "PEK", "SHA");
		// the server's round finds the flight data changed twice: two messages
		StandInServer.shared().seats("CA1501", day(1), "Y", 30);
		StandInServer.shared().check(user);
		// The short pause makes the second message strictly newer, which fixes their newest-first
		// order.
		Thread.sleep(5);
		StandInServer.shared().seats("CA1501", day(1), "Y", 20);
		StandInServer.shared().check(user);
	}

	private void openMessages(int rows) throws Exception {
		main = main();
		tapMessageTab(rows);
	}

	private void tapMessageTab(int rows) throws Exception {
		settle(main);
		main.findViewById(R.id.tabaar_message).performClick();
		settle(main);
		// The message page is the fragment tagged "message". getWrappedList returns the plain
		// ListView inside the sticky-header list, so rows can be counted and clicked.
		list = ((StickyListHeadersListView) main.getFragmentManager().findFragmentByTag("message").getView().findViewById(R.id.listview))
				.getWrappedList();
		waitRows(list, rows);
	}

	/** The content of the server's i-th newest message of the user. */
	private String message(int i) throws Exception {
		// Pulls the content value out of the server's JSON text with a regex. This works only
		// while the content contains no quote characters.
		return StandInServer.shared().messages(user).get(i).replaceAll(".*\"content\":\"([^\"]*)\".*", "$1");
	}

	@Test
	public void listedNewestFirstUnderADayHeader() throws Exception {
		// Read before opening the list, so the expected text comes from the server and not from
		// the list.
		String newest = message(0), older = message(1);
		openMessages(2);
		assertTrue(shown(list.getChildAt(0)).contains(newest));
		assertTrue(shown(list.getChildAt(1)).contains(older));
		// The day header is drawn with the first row, so that row's text must include day(0).
		assertTrue(shown(list.getChildAt(0)).contains(day(0)));
	}

	@Test
	public void rowOpensTheDetailWhichDeletes() throws Exception {
		openMessages(2);
		String newest = message(0), older = message(1);
		// Clicks the older message at position 1. The list opens the detail for a result, and that
		// result is passed back by hand below.
		list.performItemClick(list.getChildAt(1), 1, 0);
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open.intent).setup().get();
		// The planDetail view becoming enabled is taken as the sign that the detail has loaded.
		waitFor(() -> detail.findViewById(R.id.planDetail).isEnabled());
		assertEquals(older, ((TextView) detail.findViewById(R.id.content)).getText().toString());

		detail.findViewById(R.id.common_btn_action).performClick();
		waitFor(detail::isFinishing);
		// The detail was built separately from main, so its result code and Intent are handed to
		// main explicitly.
		shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitRows(list, 1);
		assertTrue(shown(list).contains(newest));
		// The remaining message is now the server's newest, and it is the only one left.
		assertEquals(newest, message(0));
		assertEquals(1, StandInServer.shared().messages(user).size());
	}

	@Test
	public void deleteInEditMode() throws Exception {
		String older = message(1);
		openMessages(2);
		// This button in the message fragment switches the list to edit mode. idle(100) gives the
		// rows time to show their select icons.
		main.getFragmentManager().findFragmentByTag("message").getView().findViewById(R.id.common_btn_action).performClick();
		idle(100);
		View select = list.getChildAt(0).findViewById(R.id.image_select);
		assertEquals(View.VISIBLE, select.getVisibility());
		// In edit mode, tapping a row's select icon deletes that message. The newest one goes and
		// the older one stays, both on screen and on the server.
		select.performClick();
		waitRows(list, 1);
		assertTrue(shown(list).contains(older));
		assertEquals(older, message(0));
		assertEquals(1, StandInServer.shared().messages(user).size());
	}

	@Test
	public void unreadBadgeShownThenCleared() throws Exception {
		main = main();
		TextView tab = (TextView) main.findViewById(R.id.tabaar_message);
		// The badge is the right-hand compound drawable (index 2) of the tab's text. It appears
		// once the unread messages have loaded.
		waitFor(() -> tab.getCompoundDrawables()[2] != null);
		tapMessageTab(2);
		// Leaving the message tab after viewing it clears the badge.
		main.findViewById(R.id.tabaar_project).performClick();
		waitFor(() -> tab.getCompoundDrawables()[2] == null);
	}

	@Test
	public void aPlansMessagesFromItsRow() throws Exception {
		// A second plan, PEK-CAN, gets its own message, which then becomes the server's newest.
		seedPlan(user, "PEK", "CAN");
		StandInServer.shared().seats("CZ3100", day(1), "Y", 40);
		StandInServer.shared().check(user);
		String canton = message(0);
		main = main();
		settle(main);
		ListView plans = (ListView) page(main, 0).findViewById(R.id.listview);
		waitRows(plans, 2);
		// The plan rows have no fixed order, so the Guangzhou row is found by its city name.
		View row = shown(plans.getChildAt(0)).contains("广州") ? plans.getChildAt(0) : plans.getChildAt(1);
		row.findViewById(R.id.plan_view_msg).performClick();
		// Built from the Intent that the row's message button started. The single row checked
		// below shows that only this plan's messages are listed.
		Activity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle(messages);
		list = ((StickyListHeadersListView) messages.findViewById(R.id.listview)).getWrappedList();
		waitRows(list, 1);
		assertTrue(shown(list).contains(canton));
	}

	@Test
	public void aPushBecomesANotificationThatOpensThePlansMessages() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Takes the first plan's id from the server's JSON, so the push points at an existing
		// plan.
		String planId = StandInServer.shared().plans(user).get(0).replaceAll(".*\"planId\":\"([^\"]*)\".*", "$1");
		// The push data is JSON whose summary is itself a JSON string, which is why its quotes are
		// escaped twice.
		new PushReceiver().onReceive(app, new Intent(app, PushReceiver.class).putExtra("data",
				"{\"title\":\"余票紧张提醒\",\"content\":\"" + day(1) + " PEK-SHA 余票8张\",\"summary\":\"{\\\"planId\\\":\\\"" + planId
						+ "\\\",\\\"msgId\\\":\\\"M1\\\",\\\"type\\\":1}\"}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver posts the notification at once. Its ticker text is the push title.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("余票紧张提醒", String.valueOf(n.tickerText));
		// getSavedIntent reads the Intent wrapped in the notification's PendingIntent, which must
		// name MessageActivity and carry the summary's planId.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(planId, open.getStringExtra("planId"));
	}
}
