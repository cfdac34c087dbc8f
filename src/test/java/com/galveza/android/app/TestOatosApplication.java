package com.galveza.android.app;

import org.robolectric.util.ReflectionHelpers;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.OatosTimer;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.status.OatosStatusManager;

/**
 * Robolectric uses this in place of the manifest's OatosApplication in every test. On a device each
 * start is a new process; here the tests share one class loader, so the app's singletons that hold
 * the previous test's Context or state are cleared before the app starts again. For the same
 * reason the crash handler the app installs (ACRA, which ends the process) is kept aside in
 * {@link #crashHandler}: a thread left over from an earlier test must not end the test run.
 */
public class TestOatosApplication extends OatosApplication {

	/** The uncaught-exception handler the app installed when it first started. */
	public static Thread.UncaughtExceptionHandler crashHandler;

	@Override
	public void onCreate() {
		// These fields are set by name through reflection, so the names must match the fields in
		// the app's classes.
		ReflectionHelpers.setStaticField(SysPreferences.class, "preferences", null);
		ReflectionHelpers.setStaticField(UserPreferences.class, "preferences", null);
		ReflectionHelpers.setStaticField(ServiceURL.class, "preferences", null);
		ReflectionHelpers.setStaticField(OatosStatusManager.class, "manager", null);
		ReflectionHelpers.setStaticField(SaveRouteData.class, "instance", null);
		ReflectionHelpers.setStaticField(OatosTimer.class, "oatosTimer", null);
		// Runs before super.onCreate, so the app's start sees the host's state already reset.
		AppHost.reset();
		// The handler in place before the app starts, compared afterwards to see whether the app
		// installed its own.
		Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
		super.onCreate();
		// Only when the app replaced the handler: its handler is kept and the host's is put back.
		// Otherwise crashHandler keeps the value from an earlier start.
		if (Thread.getDefaultUncaughtExceptionHandler() != host) {
			crashHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(host);
		}
	}
}
