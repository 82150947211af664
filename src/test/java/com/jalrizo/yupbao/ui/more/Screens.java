package com.jalrizo.yupbao.ui.more;

import static com.jalrizo.yupbao.TestSupport.settle;
import static com.jalrizo.yupbao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.net.response.LoginResponse;
import com.jalrizo.yupbao.ui.MainActivity;

import net.rentarex.VolleyErrorListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import api.grab.UserRequests;
import app.agency.MoreFragment;
import db.local.StaticDbInstaller;
import standin.StandInServer;

/** What the More-tab tests share: the app's main screen, following a screen to the next one, a registered user. */
final class Screens {

	static final String PW = "abc123";

	private Screens() {
	}

	/** A mobile number not used before in this JVM. */
	static String mobile() {
		// Microseconds of nanoTime, cut to 8 digits. For example, 123456789012345 ns gives
		// 56789012, so the number is 13956789012.
		return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
	}

	/** The text of the app's last toast. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Gives "" when no toast has been shown yet. The text is read from the app's own toast
		// layout.
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_tv_msg)).getText().toString();
	}

	/** After the start screen's work (the static city database), MainActivity, its Plan tab done loading, with the More tab shown (as a tap on its tab does). */
	static MoreFragment more() throws Exception {
		// The city database that the start screen would install. MainActivity is built only after
		// it exists.
		StaticDbInstaller.install(RuntimeEnvironment.getApplication());
		MainActivity main = settle(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Drains the activities MainActivity started, so that later next() calls only see what a
		// tap starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.tabaar_more).performClick();
		// The More fragment is added by a transaction, so it may not exist right after the tap.
		waitFor(() -> main.getFragmentManager().findFragmentByTag("more") != null);
		return (MoreFragment) main.getFragmentManager().findFragmentByTag("more");
	}

	/** Taps a row of the More tab and starts the screen it opens. */
	static <T extends Activity> T row(MoreFragment more, int id, Class<T> type) {
		more.getView().findViewById(id).performClick();
		return next(more.getActivity(), type);
	}

	/** Starts the screen that from has just asked for, which must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the started intent so that its extras reach the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The page of the given kind that a screen shows. */
	static <F extends Fragment> F page(Activity a, Class<F> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Hands the result of a finished picker back to the screen that opened it. */
	static void back(Activity host, Activity picker) {
		shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Registers a new user (password PW) through the app's requests; returns its mobile number. */
	@SuppressWarnings("unchecked")
	static String register() throws Exception {
		String m = mobile();
		answer(l -> UserRequests.sendVerifyCode(m, "", l));
		String code = StandInServer.shared().verifyCode(m);
		answer(l -> UserRequests.registerUser(m, code, PW, PW, l));
		return m;
	}

	/** A new user, logged in; returns its mobile number. */
	@SuppressWarnings("unchecked")
	static String signIn() throws Exception {
		String m = register();
		CrashApplication.setCurrentUser(((LoginResponse) answer(l -> UserRequests.userLogin(m, PW, l))).userInfo);
		return m;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	static Object answer(Consumer<VolleyErrorListener> request) throws Exception {
		List<Object> got = new ArrayList<>();
		request.accept(new VolleyErrorListener() {
			@Override
			public void onResponse(Object response) {
				got.add(response);
			}
		});
		waitFor(() -> !got.isEmpty());
		return got.get(0);
	}
}
