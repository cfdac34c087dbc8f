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
 * the previous test's Context or state are cleared before the app starts again.
 */
public class TestOatosApplication extends OatosApplication {

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(SysPreferences.class, "preferences", null);
		ReflectionHelpers.setStaticField(UserPreferences.class, "preferences", null);
		ReflectionHelpers.setStaticField(ServiceURL.class, "preferences", null);
		ReflectionHelpers.setStaticField(OatosStatusManager.class, "manager", null);
		ReflectionHelpers.setStaticField(SaveRouteData.class, "instance", null);
		ReflectionHelpers.setStaticField(OatosTimer.class, "oatosTimer", null);
		AppHost.reset();
		super.onCreate();
	}
}
