/*
 * Drives the More tab's account screens end to end under StandInRunner. Each test clicks real
 * views, then checks both what the screen shows (toasts, fields, icons) and what StandInServer
 * holds afterwards. Tests start from the More tab through the Screens helpers (more, row, page,
 * next, back), type and click, and use waitFor to poll until an asynchronous server reply takes
 * effect. CrashApplication's current user and the application's recorded broadcasts confirm login
 * and logout side effects. SmsInbox feeds the register page a one-row SMS inbox, and fromPage
 * calls the forgotten-password page's JavaScript bridge from a thread of its own.
 */
package com.jalrizo.yupbao.ui.more;

import static com.jalrizo.yupbao.TestSupport.idle;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static com.jalrizo.yupbao.ui.more.Screens.PW;
import static com.jalrizo.yupbao.ui.more.Screens.back;
import static com.jalrizo.yupbao.ui.more.Screens.more;
import static com.jalrizo.yupbao.ui.more.Screens.next;
import static com.jalrizo.yupbao.ui.more.Screens.page;
import static com.jalrizo.yupbao.ui.more.Screens.row;
import static com.jalrizo.yupbao.ui.more.Screens.text;
import static com.jalrizo.yupbao.ui.more.Screens.toast;
import static com.jalrizo.yupbao.ui.more.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.ui.SelectIdTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.agency.MoreFragment;
import app.util.AppUtils;
import standin.StandInRunner;
import standin.StandInServer;

/** The account jobs of the More tab: register, log in, log out, change password, complete the profile, forgotten password. */
@RunWith(StandInRunner.class)
public class AccountTest {

	@Test
	public void registersThenLoginTabHasThePhone() throws Exception {
		// Opens the account screen through the More tab's account row; later steps reach its pager
		// pages with page().
		AccountActivity account = row(more(), R.id.my_acount_view, AccountActivity.class);
		View v = page(account, RegisterFragment.class).getView();
		String m = Screens.mobile();
		type(v, R.id.register_et_phone, m);
		v.findViewById(R.id.register_get_verify_num).performClick();
		// Requesting a code is asynchronous, so the server's code for m stays null until the
		// request has reached it; every later use of verifyCode(m) relies on this wait.
		waitFor(() -> StandInServer.shared().verifyCode(m) != null);
		v.findViewById(R.id.register_view_deal).performClick();
		ArticleActivity terms = next(account, ArticleActivity.class);
		// The terms link opens ArticleActivity; the wait ends once the loaded article text starts
		// with its title.
		waitFor(() -> text(terms.getWindow().getDecorView(), R.id.tv_article).startsWith("用户注册协议"));

		// the code arrives by SMS: the screen reads it from the inbox
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		// query() reads the static body when it runs, so body must be set before the change
		// notification below triggers a read.
		SmsInbox.body = "【余票宝】您的验证码为" + StandInServer.shared().verifyCode(m);
		// Notifying the inbox URI wakes the register screen's observer, which queries SmsInbox;
		// without this call the code field stays empty.
		account.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		waitFor(() -> text(v, R.id.register_et_verify).length() > 0);
		// The field holds exactly the server's code, so the screen pulled the digits out of the
		// surrounding message text.
		assertEquals(StandInServer.shared().verifyCode(m), text(v, R.id.register_et_verify));
		type(v, R.id.register_et_pwd, PW);
		type(v, R.id.register_et_repeat_pwd, PW);
		((CheckBox) v.findViewById(R.id.register_cb_deal)).setChecked(true);
		v.findViewById(R.id.register_btn_register).performClick();
		waitFor(() -> "注册成功".equals(toast()));
		// The server now has a user for m, with a purely numeric id.
		assertTrue(StandInServer.shared().userId(m).matches("\\d+"));
		// After registering, the pager is back on page 0, and the login page's phone field is
		// filled with the new number.
		assertEquals(0, ((ViewPager) account.findViewById(R.id.account_viewpage)).getCurrentItem());
		assertEquals(m, text(page(account, LoginFragment.class).getView(), R.id.login_et_phone));
	}

	@Test
	public void registerRefusesUntickedTermsWrongCodeAndKnownPhone() throws Exception {
		String known = Screens.register();
		View v = page(row(more(), R.id.my_acount_view, AccountActivity.class), RegisterFragment.class).getView();
		type(v, R.id.register_et_phone, known);
		// Any code will do here, because both refusals below come before the code is checked.
		type(v, R.id.register_et_verify, "0000");
		type(v, R.id.register_et_pwd, PW);
		type(v, R.id.register_et_repeat_pwd, PW);
		((CheckBox) v.findViewById(R.id.register_cb_deal)).setChecked(false);
		v.findViewById(R.id.register_btn_register).performClick();
		// No waitFor: the unticked box is refused at once on the screen, before any request is
		// made.
		assertEquals("请同意服务条款", toast());
		((CheckBox) v.findViewById(R.id.register_cb_deal)).setChecked(true);
		v.findViewById(R.id.register_btn_register).performClick();
		// With the box ticked the request goes out, and the server refuses the already registered
		// phone.
		waitFor(() -> "该手机号已注册".equals(toast()));

		String m = Screens.mobile();
		type(v, R.id.register_et_phone, m);
		v.findViewById(R.id.register_get_verify_num).performClick();
		waitFor(() -> StandInServer.shared().verifyCode(m) != null);
		// Picks a code that cannot match: "1111" if the real code happens to be "0000", otherwise
		// "0000".
		type(v, R.id.register_et_verify, StandInServer.shared().verifyCode(m).equals("0000") ? "1111" : "0000");
		v.findViewById(R.id.register_btn_register).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		// A refused registration leaves no user on the server.
		assertNull(StandInServer.shared().userId(m));
	}

	@Test
	public void logsInAfterAWrongPassword() throws Exception {
		String m = Screens.register();
		MoreFragment more = more();
		// The left icon in the More tab's bar is a second way into the account screen.
		ImageView icon = (ImageView) more.getView().findViewById(R.id.common_bar_left_icon);
		icon.performClick();
		AccountActivity account = next(more.getActivity(), AccountActivity.class);
		View v = page(account, LoginFragment.class).getView();
		type(v, R.id.login_et_phone, m);
		type(v, R.id.login_et_pwd, "wrong1");
		v.findViewById(R.id.login_btn_login).performClick();
		waitFor(() -> "手机号或密码错误".equals(toast()));
		// A failed login sets no current user and keeps the account screen open.
		assertNull(CrashApplication.getCurrentUser());
		assertFalse(account.isFinishing());

		type(v, R.id.login_et_pwd, PW);
		v.findViewById(R.id.login_btn_login).performClick();
		waitFor(account::isFinishing);
		// Hands control back to the More tab so its views update after the login.
		back(more.getActivity(), account);
		String id = StandInServer.shared().userId(m);
		// Clearing the cached field makes getCurrentUser rebuild the user, so the checks below
		// read what the login stored rather than the object held in memory.
		CrashApplication.currentUser = null;
		assertEquals(id, CrashApplication.getCurrentUser().getUserId());
		assertEquals(m, CrashApplication.getCurrentUser().getMobileNo());
		// The binder broadcast, with its action spelled as the app sends it, carries the new
		// user's id.
		assertEquals(id, lastBroadcast("ACIOTN_BINDER").getStringExtra("USER_ID"));
		// Called only for its assertion that a user-change broadcast was sent.
		lastBroadcast("ACTION_USER_CHANGE");
		// The bar icon has switched to the logged-in drawable.
		assertEquals(R.drawable.login_active, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void logsOut() throws Exception {
		String m = Screens.signIn();
		MoreFragment more = more();
		AccountActivity account = row(more, R.id.my_acount_view, AccountActivity.class);
		// The account screen shows the phone of the signed-in user.
		assertEquals(m, text(account.getWindow().getDecorView(), R.id.my_account_tv_phone));
		account.findViewById(R.id.common_btn_action).performClick();
		waitFor(account::isFinishing);
		assertEquals("已退出登录", toast());
		assertNull(CrashApplication.getCurrentUser());
		// After logout the binder broadcast carries the device id where the user id was.
		assertEquals(AppUtils.getDeviceId2(), lastBroadcast("ACIOTN_BINDER").getStringExtra("USER_ID"));
		ImageView icon = (ImageView) more.getView().findViewById(R.id.common_bar_left_icon);
		assertEquals(R.drawable.unlogin, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void changesPasswordWhenTheOldOneIsRight() throws Exception {
		String m = Screens.signIn();
		AccountActivity account = row(more(), R.id.my_acount_view, AccountActivity.class);
		View v = page(account, ModifyPwdFragment.class).getView();
		type(v, R.id.modif_et_old_pwd, "wrong1");
		type(v, R.id.modif_et_new_pwd, "new123");
		type(v, R.id.modif_et_re_new_pwd, "new123");
		v.findViewById(R.id.modif_btn_modification).performClick();
		// The server refuses a wrong old password, and the change is retried with the right one.
		waitFor(() -> "原密码错误".equals(toast()));
		type(v, R.id.modif_et_old_pwd, PW);
		v.findViewById(R.id.modif_btn_modification).performClick();
		waitFor(() -> "密码修改成功".equals(toast()));
		assertTrue(StandInServer.shared().passwordIs(m, "new123"));

		// After a successful change the screen starts an activity; its intent is delivered back to
		// this same account screen, and idle lets that handling run.
		Intent again = shadowOf(account).getNextStartedActivity();
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(account, again);
		idle(10);
		// The password change signs the user out, leaves the login page reachable and clears the
		// phone label.
		assertNull(CrashApplication.getCurrentUser());
		page(account, LoginFragment.class);
		assertEquals("", text(account.getWindow().getDecorView(), R.id.my_account_tv_phone));
	}

	@Test
	public void completesTheProfile() throws Exception {
		String m = Screens.signIn();
		AccountActivity account = row(more(), R.id.my_acount_view, AccountActivity.class);
		View v = page(account, PerfectInformationFragment.class).getView();
		// Confirm stays disabled until a Chinese name is typed.
		assertFalse(v.findViewById(R.id.perfect_btn_confirm).isEnabled());
		type(v, R.id.perfect_et_ch_name, "张三");
		assertTrue(v.findViewById(R.id.perfect_btn_confirm).isEnabled());
		v.findViewById(R.id.account_tv_id_type).performClick();
		SelectIdTypeActivity picker = next(account, SelectIdTypeActivity.class);
		ListView types = (ListView) picker.findViewById(R.id.select_id_type_listview);
		// Chooses the first id type in the picker; back() returns its result to the account
		// screen.
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		back(account, picker);
		assertEquals("身份证", text(v, R.id.account_tv_id_type));

		type(v, R.id.perfect_et_id_number, "110101199003071234");
		v.findViewById(R.id.perfect_btn_confirm).performClick();
		// The number differs from the accepted one below only in its last digit; it is refused on
		// the screen with no server call, so no waitFor is needed.
		assertEquals(account.getString(R.string.id_number_error), toast());
		type(v, R.id.perfect_et_id_number, "110101199003071233");
		type(v, R.id.perfect_et_mailbox, "z@example.com");
		v.findViewById(R.id.perfect_btn_confirm).performClick();
		waitFor(() -> "保存成功".equals(toast()));
		String user = StandInServer.shared().user(m);
		// The server's JSON for the user holds the name, the accepted number and the mail address.
		assertTrue(user, user.contains("\"chineseName\":\"张三\"") && user.contains("110101199003071233") && user.contains("z@example.com"));
		CrashApplication.currentUser = null;
		assertEquals("张三", CrashApplication.getCurrentUser().getChineseName());
		// The first picker entry, 身份证, is stored as certificate type "1".
		assertEquals("1", CrashApplication.getCurrentUser().getCertificateType());
	}

	@Test
	public void aProfileWithNoIdTypeAsksForOne() throws Exception {
		Screens.signIn();
		// The id number typed below is the one accepted in completesTheProfile, so the refusal
		// comes only from the missing id type.
		CrashApplication.getCurrentUser().setCertificateType(null);
		AccountActivity account = row(more(), R.id.my_acount_view, AccountActivity.class);
		View v = page(account, PerfectInformationFragment.class).getView();
		type(v, R.id.perfect_et_id_number, "110101199003071233");
		v.findViewById(R.id.perfect_btn_confirm).performClick();
		assertEquals(account.getString(R.string.input_id_type), toast());
	}

	@Test
	public void theScreenOpenedAgainKeepsTwoTabsAndClosedStopsReadingTheInbox() throws Exception {
		MoreFragment more = more();
		more.getView().findViewById(R.id.my_acount_view).performClick();
		// The click only records the start intent, so the activity is built from that intent and
		// driven through its lifecycle by hand.
		ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class,
				shadowOf(more.getActivity()).getNextStartedActivity()).setup();
		AccountActivity account = c.get();
		// Delivering a second intent to the open screen must not add pages: the pager still has
		// exactly 2.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(account, new Intent(account, AccountActivity.class));
		idle(10);
		assertEquals(2, ((ViewPager) account.findViewById(R.id.account_viewpage)).getAdapter().getCount());
		c.pause().stop().destroy();
		// After destroy no observer is left on the SMS URI, so the screen stops watching the inbox
		// once closed.
		assertTrue(shadowOf(account.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
	}

	@Test
	public void forgottenPasswordPageAndItsBridge() throws Exception {
		String m = Screens.register();
		AccountActivity account = row(more(), R.id.my_acount_view, AccountActivity.class);
		page(account, LoginFragment.class).getView().findViewById(R.id.login_btn_forget_password).performClick();
		ForgetPasswordActivity forget = next(account, ForgetPasswordActivity.class);
		ShadowWebView web = shadowOf((WebView) forget.findViewById(R.id.my_order_webview));
		// Fetches over HTTP the same page the WebView was told to load.
		String url = web.getLastLoadedUrl(), page = get(url);
		// The page's script calls progressHint on a named object; the captured name is the key the
		// screen registered its JavaScript interface under.
		Matcher name = Pattern.compile("(\\w+)\\.progressHint\\(").matcher(page);
		assertTrue(page, name.find());
		ForgetPasswordActivity bridge = (ForgetPasswordActivity) web.getJavascriptInterface(name.group(1));

		// what the page's script does: code, then reset, telling the screen through the bridge from the WebView's own thread
		String host = url.substring(0, url.indexOf("/ycbback/"));
		fromPage(() -> bridge.progressHint("show"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		get(host + "/password/code?mobileNo=" + m);
		get(host + "/password/reset?mobileNo=" + m + "&verifyCode=" + StandInServer.shared().verifyCode(m) + "&password=new123");
		fromPage(() -> bridge.progressHint("hide"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The tag passed through the bridge is shown as the toast text.
		fromPage(() -> bridge.invokeNativeMethodByTag("密码重置成功"));
		assertEquals("密码重置成功", toast());
		// openNewPage closes the forgotten-password screen.
		fromPage(() -> bridge.openNewPage());
		assertTrue(forget.isFinishing());
		// The reset made through the page's endpoints took effect on the server.
		assertTrue(StandInServer.shared().passwordIs(m, "new123"));
	}

	/** The phone's SMS inbox, holding one unread message from the code sender. */
	public static class SmsInbox extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself from the class, so the test can
		 * reach the text only through the class.
		 */
		static String body;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "address", "body", "read" });
			// Answers only when the selection arguments are this address and an unread flag of
			// "0"; any other query gets an empty cursor.
			if ("10690000000000".equals(args[0]) && "0".equals(args[1])) {
				// One unread row with id 1, echoing the queried address, with the body the test
				// set.
				c.addRow(new Object[] { 1, args[0], body, 0 });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Scans every broadcast the application sent, in order, and keeps the last one with the
	 * action, so a later broadcast supersedes an earlier one; the test fails, naming the action,
	 * if none was sent.
	 */
	private static Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				last = i;
			}
		}
		assertTrue(action, last != null);
		return last;
	}

	private static String get(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The "\A" delimiter makes next() return the whole stream as a single token; an empty
			// response makes next() throw NoSuchElementException, and try-with-resources closes
			// the stream either way.
			return in.useDelimiter("\\A").next();
		}
	}

	/** Calls the screen's bridge as a phone's WebView does, from a thread of its own; then lets the main looper run. */
	private static void fromPage(Runnable call) throws Exception {
		Thread t = new Thread(call);
		t.start();
		// Joining first means the bridge call has posted its work before the main looper is run.
		t.join();
		idle(10);
	}
}
