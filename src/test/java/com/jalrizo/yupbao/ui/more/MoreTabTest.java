/*
 * Exercises the More tab from a freshly set-up MainActivity obtained through Screens.more. Tests
 * click rows, check which activity each click starts, then build that activity with next or row to
 * test it. The version, settings and about screens are checked against AppUtils.getVersionName.
 * The feedback tests sign in a new user, submit through FeedBackActivity and read what the shared
 * StandInServer received. Photos enter feedback through addPhoto, which writes a real JPEG into
 * the cache directory and returns its Uri as the picker's result.
 */
package com.jalrizo.yupbao.ui.more;

import static com.jalrizo.yupbao.TestSupport.waitFor;
import static com.jalrizo.yupbao.ui.more.Screens.more;
import static com.jalrizo.yupbao.ui.more.Screens.next;
import static com.jalrizo.yupbao.ui.more.Screens.row;
import static com.jalrizo.yupbao.ui.more.Screens.text;
import static com.jalrizo.yupbao.ui.more.Screens.toast;
import static com.jalrizo.yupbao.ui.more.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;

import app.agency.MoreFragment;
import app.util.AppUtils;
import standin.StandInRunner;
import standin.StandInServer;

/** The More tab itself, settings, about, and feedback with photos. */
@RunWith(StandInRunner.class)
public class MoreTabTest {

	@Test
	public void rowsOpenTheirScreensAndQrIconItsDialog() throws Exception {
		MoreFragment more = more();
		View v = more.getView();
		assertEquals("当前版本：" + AppUtils.getVersionName(), text(v, R.id.more_tv_cur_version));
		// rows and screens are parallel arrays, so a click on rows[i] must start screens[i]. The
		// account and passenger rows both open AccountActivity.
		int[] rows = { R.id.my_acount_view, R.id.passenger_view, R.id.fill_view, R.id.setting_view, R.id.feedback_view, R.id.about_view };
		Class<?>[] screens = { AccountActivity.class, AccountActivity.class, OrderManageActivity.class, SettingActivity.class, FeedBackActivity.class,
				AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			v.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes started intents in order, so each click's intent is
			// checked before the next click.
			assertEquals(screens[i].getName(), shadowOf(more.getActivity()).getNextStartedActivity().getComponent().getClassName());
		}
		v.findViewById(R.id.iv_more_qr_code).performClick();
		Dialog qr = ShadowDialog.getLatestDialog();
		assertTrue(qr.isShowing());
		assertEquals("扫一扫上面的图案，下载" + more.getString(R.string.app_name), text(qr.getWindow().getDecorView(), R.id.tv_qrcode_content));
	}

	@Test
	public void versionRowFindsTheUpdateAndOffersTheDownload() throws Exception {
		MoreFragment more = more();
		View v = more.getView();
		v.findViewById(R.id.version_update_view).performClick();
		// The version label shows the checking text while the request runs and returns to the
		// version once the hint icon appears.
		assertEquals("正在检测版本", text(v, R.id.more_tv_cur_version));
		waitFor(() -> v.findViewById(R.id.more_iv_version_hint).getVisibility() == View.VISIBLE);
		assertEquals("检测到新版本", toast());
		assertEquals("当前版本：" + AppUtils.getVersionName(), text(v, R.id.more_tv_cur_version));
		// Confirming the update dialog starts a service. The loop drains started services until it
		// reaches DownloadService, whose URL must point at 127.0.0.1.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Intent download;
		do {
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!download.getComponent().getClassName().equals(DownloadService.class.getName()));
		assertTrue(download.getStringExtra("download_url").startsWith("http://127.0.0.1:"));
	}

	@Test
	public void settingsChecksTheVersionAndOpensItsRows() throws Exception {
		SettingActivity s = row(more(), R.id.setting_view, SettingActivity.class);
		// Settings runs its own version check on start; the new-version icon appearing shows it
		// finished.
		waitFor(() -> s.findViewById(R.id.iv_new_version).getVisibility() == View.VISIBLE);
		assertEquals(AppUtils.getVersionName(), text(s.getWindow().getDecorView(), R.id.setting_tv_cur_version));
		s.findViewById(R.id.setting_view_version).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		s.findViewById(R.id.setting_tv_feedback).performClick();
		next(s, FeedBackActivity.class);
		s.findViewById(R.id.setting_tv_about).performClick();
		next(s, AboutActivity.class);
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		AboutActivity a = row(more(), R.id.about_view, AboutActivity.class);
		assertEquals(a.getString(R.string.app_name) + "V" + AppUtils.getVersionName(), text(a.getWindow().getDecorView(), R.id.tv_package_name));
	}

	@Test
	public void sendsFeedbackWithTwoPhotos() throws Exception {
		// signIn registers and logs in a fresh user. Its mobile number prefills the phone field
		// and keys the server's feedback list.
		String m = Screens.signIn();
		FeedBackActivity f = row(more(), R.id.feedback_view, FeedBackActivity.class);
		View v = f.getWindow().getDecorView();
		assertEquals(m, text(v, R.id.feeback_et_phone));
		type(v, R.id.feeback_et_content, "座位太挤了希望改进");
		// Nine characters typed leave 191, so the counter counts down from 200.
		assertEquals("还可输入191字", text(v, R.id.feeback_tv_hint));
		addPhoto(f, 0);
		addPhoto(f, 1);
		// Two photos plus the add tile, which addPhoto finds as the adapter's last item.
		assertEquals(3, ((GridView) f.findViewById(R.id.feedback_grid_upload)).getAdapter().getCount());
		f.findViewById(R.id.feedback_btn_submit).performClick();
		waitFor(f::isFinishing);
		assertEquals("感谢您的反馈", toast());

		List<String> sent = StandInServer.shared().feedback(m);
		assertEquals(1, sent.size());
		// The single submission is JSON with the typed content and two base64 images. Each image
		// must start with the JPEG start-of-image bytes 0xFF 0xD8.
		JsonObject o = JsonParser.parseString(sent.get(0)).getAsJsonObject();
		assertEquals("座位太挤了希望改进", o.get("content").getAsString());
		assertEquals(2, o.getAsJsonArray("images").size());
		for (int i = 0; i < 2; i++) {
			byte[] jpeg = Base64.getDecoder().decode(o.getAsJsonArray("images").get(i).getAsString());
			assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
		}
	}

	@Test
	public void feedbackRefusesTooShortContent() throws Exception {
		String m = Screens.signIn();
		FeedBackActivity f = row(more(), R.id.feedback_view, FeedBackActivity.class);
		// Two characters are refused before any request is sent: a toast appears, the screen stays
		// open and the server has no feedback for this user.
		type(f.getWindow().getDecorView(), R.id.feeback_et_content, "太挤");
		f.findViewById(R.id.feedback_btn_submit).performClick();
		assertEquals("您输入的内容过短", toast());
		assertFalse(f.isFinishing());
		assertTrue(StandInServer.shared().feedback(m).isEmpty());
	}

	/** Taps the add tile, chooses the album, and returns the file Uri of a new image as the album would. */
	private static void addPhoto(FeedBackActivity f, int n) throws Exception {
		GridView grid = (GridView) f.findViewById(R.id.feedback_grid_upload);
		// The last grid item is the add tile. Its image view is clicked on a fresh getView row,
		// then the album entry in the picker dialog.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.grid_iv_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.view_select_pic_tv_ablum).performClick();
		Intent pick = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 64x48 bitmap, compressed to JPEG at quality 90, is written under a name that includes
		// n, so two calls make two files.
		File file = new File(f.getCacheDir(), "photo" + n + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// receiveResult delivers RESULT_OK with the file Uri to the activity, as if the
		// ACTION_PICK intent had returned it.
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
