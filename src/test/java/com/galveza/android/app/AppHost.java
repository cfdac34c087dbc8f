package com.galveza.android.app;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.message.MessageCenter;

import standin.StandInServer;

/**
 * The host's part that Robolectric lacks, for the start and the tests: the server stand-in on a
 * loopback port that the app is pointed at, the services the app starts (run, and their binders
 * registered for bindService), waiting for the app's background work, and following the screens
 * the app opens.
 */
public class AppHost {

	public static StandInServer server;

	/** Forgets the previous test's services (TestOatosApplication calls it as the app starts). */
	static void reset() {
		// The previous app is gone, as its process would be: what its service's onDestroy ends
		// (short of ending the JVM) ends.
		for (Service service : services.values()) {
			// Only OatosService holds these two fields. The names must match its private fields,
			// or ReflectionHelpers throws.
			if (service instanceof com.galveza.android.service.OatosService) {
				((MessageCenter) ReflectionHelpers.getField(service, "messageCenter")).destroy();
				try {
					((BackgroundDownLoadService) ReflectionHelpers.getField(service, "backgroundDownLoadService")).stop();
				} catch (RuntimeException e) {
					// its receiver went with the previous app
				}
			}
		}
		// The new app starts with no running services, so the next start creates fresh instances.
		services.clear();
		// Must restart at 0, matching the new app's bound connections rather than the old count.
		bindsSeen = 0;
		// nor can it come back: the stand-in forgets its sessions
		if (server != null) {
			server.endSessions();
		}
	}

	/** Starts the stand-in once per JVM and points the app at it through its own setting. */
	public static StandInServer start() throws Exception {
		// Once per JVM: later tests reuse the same server and port.
		if (server == null) {
			server = new StandInServer();
			server.start();
		}
		// Saved on every call, not only the first, so each test's app reads the server's host.
		ServiceURL.saveServiceURL(server.getHost());
		return server;
	}

	/** Gives the device an active network of the given type, e.g. TYPE_WIFI with "WIFI". */
	public static void network(int type, String typeName) {
		// The arguments are connected state, the given type, subtype 0, available, and connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so it is written into mTypeName for code that reads
		// getTypeName().
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The services running, by class: a later start goes to the same instance, as on a device. */
	private static final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
	/**
	 * How many bound connections have already been matched to bind intents.
	 */
	private static int bindsSeen;

	/**
	 * Runs each service intent the app has started and registers its binder for bindService.
	 * Robolectric also records a bindService's intent as started: those are told apart by the
	 * bound connections they add, and do not run onStartCommand.
	 */
	public static void runStartedServices() throws Exception {
		// Each bindService adds one connection and also queues its intent as started. This counts
		// the ones not matched yet.
		int binds = shadowOf(app()).getBoundServiceConnections().size() - bindsSeen;
		// A negative count, meaning connections have gone since the last call, leaves bindsSeen as
		// it is.
		bindsSeen += Math.max(binds, 0);
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			Class<?> type = Class.forName(info.serviceInfo.name);
			Service service = services.get(type);
			// Skipped as a bind only when the service already runs, an unmatched bind remains, and
			// the intent has no extras. A bind to a service not yet running creates it below and
			// runs onStartCommand.
			if (service != null && binds > 0 && intent.getExtras() == null) {
				binds--;
				continue;
			}
			if (service == null) {
				@SuppressWarnings("unchecked")
				ServiceController<? extends Service> controller = Robolectric.buildService((Class<? extends Service>) type, intent);
				// Only create() runs here; onStartCommand is called directly below for every
				// start.
				service = controller.create().get();
				services.put(type, service);
				// onBind runs once, with the first intent, and the app's later bindService calls
				// receive that same binder.
				shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), type), service.onBind(intent));
			}
			// Flags are always 0 and startId always 1, so a service comparing start ids sees the
			// same id every time.
			service.onStartCommand(intent, 0, 1);
		}
	}

	/** Lets the main looper, the started services and the app's threads work until done is true. */
	public static void waitUntil(String what, BooleanSupplier done) throws Exception {
		// A 30-second wall-clock limit; the timeout message names what.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs the main looper's due tasks; the service pass then starts anything those tasks
			// asked for.
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			// Checked after each pass, so even a condition already true gets one pass of work
			// first.
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// The pause lets the app's own threads progress between passes.
			Thread.sleep(20);
		}
	}

	/** Opens the activity an intent names, as the system would. */
	public static Activity open(Intent intent) throws Exception {
		// The intent must name a component; for an implicit intent getComponent() returns null and
		// this throws.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		// setup() drives the activity through create, start, postCreate, resume and visible.
		return controller.setup().get();
	}

	/** Waits for the app to start its next screen, then opens it. */
	public static Activity next() throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each started screen is
		// opened once. The array hands it out of the lambda.
		waitUntil("the next screen", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	/**
	 * Logs in as a user would on the login screen and returns the main screen once it has bound
	 * the app's service.
	 */
	public static MainActivity login(String user, String password) throws Exception {
		start();
		// Set before the login screen opens, so the click happens with an active network.
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		Activity login = open(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username_input)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		final MainActivity main = (MainActivity) next();
		// Returns only once getOatosService() is non-null, so callers can use it at once.
		waitUntil("the service bound", () -> main.getOatosService() != null);
		return main;
	}

	/** Waits for the alert showing that message. */
	public static Dialog waitDialog(int message) throws Exception {
		String text = AppHost.app().getString(message);
		Dialog[] shown = new Dialog[1];
		AppHost.waitUntil("the dialog " + text, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView t = (TextView) d.findViewById(R.id.alert_text);
				// Matches only a showing dialog whose alert_text equals the whole text. If several
				// match, the last one listed wins.
				if (d.isShowing() && t != null && text.contentEquals(t.getText())) {
					shown[0] = d;
				}
			}
			return shown[0] != null;
		});
		return shown[0];
	}

	/** The texts a user sees on a screen, in order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Taps the shown item labelled with the text (a string resource) as a user does: the nearest
	 * clickable view around the label, or the row of a list or grid; then lets the screen settle.
	 */
	public static void tap(Activity activity, int textRes) throws Exception {
		String text = activity.getString(textRes);
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
		}
		while (true) {
			ViewParent parent = view.getParent();
			// Inside a list or grid the row gets an item click, which performClick on the row
			// would not deliver.
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				break;
			}
			// Climbs to the nearest clickable ancestor. At the root, where the parent is not a
			// View, it clicks whatever it reached.
			if (view.isClickable() || !(parent instanceof View)) {
				view.performClick();
				break;
			}
			view = (View) parent;
		}
		// The condition is true at once, so this is a single pass of the looper and the services.
		waitUntil("the tap done", () -> true);
	}

	private static View find(View view, String text) {
		// Hidden views and everything under them are skipped.
		if (!view.isShown()) {
			return null;
		}
		// Exact, case-sensitive whole-text match; the first hit in depth-first order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty EditText reports its hint instead, as a user would see it.
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			// The hint may be null, and empty texts are dropped.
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
