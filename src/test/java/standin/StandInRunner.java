package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner for tests that talk to the stand-in server: starts the JVM's one server (StandInServer.shared())
 * before any application is made, so the app's settings point at it, and keeps the package standin out of the
 * sandbox so that every test sees that same server.
 */
public class StandInRunner extends RobolectricTestRunner {

	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			StandInServer.shared();
		} catch (IOException e) {
			throw new InitializationError(e);
		}
	}

	/** The app's singletons that hold a Context, a database or prefs: cleared before each test's application is made. */
	private static final String[][] SINGLETONS = {
		{ "com.jalrizo.yupbao.app.CrashApplication", "currentUser" },
		{ "app.util.PreferenceStore", "prefs" },
		{ "app.util.PreferenceStore", "editor" },
		{ "data.db.DatabaseManager", "INSTANCE" },
		{ "db.local.CityDao", "instance" },
		{ "com.mileno.http.base.UmeHttpManager", "instance" },
		{ "com.mileno.main.MileNoManager", "instance" },
		{ "api.grab.UserRequests", "instance" },
		{ "app.util.UiUtil", "progressDialog" },
	};

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
		// The test method's loader is the sandbox loader, so these are the copies of the fields
		// that the app itself uses.
		for (String[] singleton : SINGLETONS) {
			// A renamed class or field makes every test fail here.
			Field field = loader.loadClass(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		// The stack is emptied in place, so activities from an earlier test are not seen.
		Field stack = loader.loadClass("app.util.UiUtil").getDeclaredField("activityStack");
		stack.setAccessible(true);
		((Collection<?>) stack.get(null)).clear();
		// Clearing has to come first, because super.beforeTest makes the application.
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// the push client's XMPP library runs on the real clock, as on a phone: the tests' moving looper clock would time out its replies
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("standin.")
				.doNotInstrumentPackage("org.jivesoftware.smack").doNotInstrumentPackage("org.jxmpp").doNotInstrumentPackage("org.minidns").build();
	}
}
