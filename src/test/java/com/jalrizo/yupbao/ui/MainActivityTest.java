/*
 * Drives the app from AppStartActivity to MainActivity, through the first-launch guide and across
 * the four bottom tabs. A second test follows the version-check dialog into DownloadService until
 * the downloaded APK is offered for install. Each screen is built by hand from the intent its
 * predecessor recorded, because Robolectric starts no activity on its own.
 */
package com.jalrizo.yupbao.ui;

import static com.jalrizo.yupbao.TestSupport.idle;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jalrizo.yupbao.AppStartActivity;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.agency.MessageListFragment;
import app.agency.MoreFragment;
import app.agency.PlanFragment;
import app.agency.SearchFragment;
import standin.StandInRunner;

/** The start to the main screen, the guide of the first launch, the four tabs; the version check to the update. */
@RunWith(StandInRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsGuideOnceThenMainScreenWithFourTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000021");
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// The start screen hands over only after its work has run on the main looper, so the test
		// waits for it; the screen then finishes itself.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertTrue(start.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();

		// On a first launch MainActivity opens GuideActivity at once, so its next started intent
		// is the guide.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		for (int page = 0; page < 2; page++) {
			pager.setCurrentItem(page);
			for (int i = 0; i < pager.getChildCount(); i++) {
				// Only the child whose left edge equals the pager's scroll offset is the page on
				// screen. Clicking it on page 0 keeps the guide open, and on page 1 it finishes
				// the guide.
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					pager.getChildAt(i).performClick();
				}
			}
			assertEquals(page == 1, guide.isFinishing());
		}
		assertFalse(main.isFinishing());
		// A second MainActivity starts nothing, so the guide shows only on the first launch.
		assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

		int[] tabs = { R.id.tabaar_search, R.id.tabaar_message, R.id.tabaar_more, R.id.tabaar_project };
		String[] tags = { "search", "message", "more", "project" };
		Class<?>[] pages = { SearchFragment.class, MessageListFragment.class, MoreFragment.class, PlanFragment.class };
		// The arrays run in parallel: tapping tab i must make tags[i] current and leave visible
		// only the fragment of type pages[i], with every other fragment hidden.
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle(10);
			assertEquals(tags[i], main.tabHost.getCurrentTabTag());
			for (Fragment f : main.getFragmentManager().getFragments()) {
				assertEquals(f.getClass().getSimpleName(), pages[i].isInstance(f), f.isVisible());
			}
		}
	}

	@Test
	public void newerVersionOffersUpdateWhichDownloadsWithNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Activities the main screen already started are dropped, so the install intent from the
		// download is the only one looked for later.
		shadowOf(app).clearNextStartedActivities();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		assertFalse(dialog.isShowing());

		Intent intent;
		// Started services are skipped until DownloadService's intent comes up.
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(DownloadService.class.getName()));
		// the download waits until the notification is checked: it may end (and cancel it) at once
		List<Runnable> background = new ArrayList<>();
		// Tasks are collected instead of run, and they run by hand only after the ticker text has
		// been asserted.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.app_name) + app.getString(R.string.downloading), shadowOf(nm).getAllNotifications().get(0).tickerText);
		background.forEach(Runnable::run);

		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The install intent's data path is the saved APK, and its content must equal what the
		// download URL serves.
		File apk = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
		try (InputStream served = new URL(intent.getStringExtra("download_url")).openStream()) {
			assertEquals(new String(served.readAllBytes(), "UTF-8"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		}
		assertEquals(0, shadowOf(nm).size());
		assertEquals(app.getString(R.string.app_name) + app.getString(R.string.downloaded),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_msg)).getText().toString());
	}
}
