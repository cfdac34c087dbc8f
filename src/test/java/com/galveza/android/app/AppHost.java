package com.galveza.android.app;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galveza.android.app.config.ServiceURL;

import standin.StandInServer;

/**
 * The host's part that Robolectric lacks, for the start and the tests: the server stand-in on a
 * loopback port that the app is pointed at, the services the app starts (run, and their binders
 * registered for bindService), waiting for the app's background work, and following the screens
 * the app opens.
 */
public class AppHost {

	public static StandInServer server;

	/** Starts the stand-in once per JVM and points the app at it through its own setting. */
	public static StandInServer start() throws Exception {
		if (server == null) {
			server = new StandInServer();
			server.start();
		}
		ServiceURL.saveServiceURL(server.getHost());
		return server;
	}

	/** Gives the device an active network of the given type, e.g. TYPE_WIFI with "WIFI". */
	public static void network(int type, String typeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs each service intent the app has started and registers its binder for bindService. */
	public static void runStartedServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app(), type), service.onBind(intent));
		}
	}

	/** Lets the main looper, the started services and the app's threads work until done is true. */
	public static void waitUntil(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Opens the activity an intent names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Waits for the app to start its next screen, then opens it. */
	public static Activity next() throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil("the next screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	/** The texts a user sees on a screen, in order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
