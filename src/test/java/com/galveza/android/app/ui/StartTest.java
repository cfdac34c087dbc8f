package com.galveza.android.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

import standin.Store;

/**
 * The start from the launcher screen: the agreement on the first start only, the version notes
 * when the app was installed or upgraded, and the one-key login on a mobile network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns the splash screen; whatever it opens next comes from AppHost.next().
	 */
	private static Activity launch() throws Exception {
		return AppHost.open(new Intent(AppHost.app(), AppLoadActivity.class));
	}

	@Test
	public void firstStartShowsTheAgreementThenTheVersionNotesOnceThenLogin() throws Exception {
		AppHost.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		launch();
		// With "service_protocol" not yet set, the splash opens the agreement.
		Activity agreement = AppHost.next();
		assertTrue(agreement instanceof StartProtocolActivity);
		assertTrue(String.join("|", AppHost.texts(agreement)).contains("By using the service you accept them"));

		agreement.findViewById(R.id.service_protocol_bottom).performClick();
		// The agreement is refused while its box is unchecked, and the screen stays open.
		assertEquals("Please accept the terms of service first.", ShadowToast.getTextOfLatestToast());
		assertFalse(agreement.isFinishing());
		((CheckBox) agreement.findViewById(R.id.protocol_check)).setChecked(true);
		agreement.findViewById(R.id.service_protocol_bottom).performClick();
		assertTrue(agreement.isFinishing());

		// accepting goes on through the splash to the login screen, with no update offered
		Activity splash = AppHost.next();
		assertTrue(splash instanceof AppLoadActivity);
		assertTrue(AppHost.next() instanceof LoginActivity);
		// the stand-in offers the installed version (1.0): no update dialog
		AppHost.waitUntil("the version check", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().endsWith("$UpdateCheck")));
		assertEquals("1.0", AppHost.server.store.versions.get("android").versionNumber);
		assertNull(ShadowDialog.getLatestDialog());

		// the next start skips the agreement; after an upgrade the version notes come first
		SysPreferences.putBoolean(SysPreferences.KEY_SHOWUPDATE, true);
		splash = launch();
		Activity notes = AppHost.next();
		assertTrue(notes instanceof VersionInfoActivity);
		assertTrue(AppHost.texts(notes).contains("Cloud Disk Version 1.0"));
		notes.findViewById(R.id.enter).performClick();
		assertTrue(notes.isFinishing());
		// Hands the notes' result back to the splash by hand, since it is not passed back on its
		// own here.
		shadowOf(splash).receiveResult(notes.getIntent(), shadowOf(notes).getResultCode(), null);
		assertTrue(AppHost.next() instanceof LoginActivity);

		// shown once
		launch();
		assertTrue(AppHost.next() instanceof LoginActivity);
	}

	@Test
	public void oneKeyLoginOnAMobileNetworkGoesFromTheSplashToTheMainScreen() throws Exception {
		AppHost.start();
		SysPreferences.putBoolean("service_protocol", true);
		AppHost.network(ConnectivityManager.TYPE_MOBILE, "MOBILE");

		// the stand-in does not know this client yet: the app says so and offers the login
		launch();
		Activity login = AppHost.next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("Automatic login failed. Please log in.", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.username_input)).setText("carol");
		((EditText) login.findViewById(R.id.password)).setText("carol123");
		login.findViewById(R.id.login_button).performClick();
		assertTrue(AppHost.next() instanceof MainActivity);
		String first = UserPreferences.getToken();

		// the next start logs in by itself
		launch();
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity);
		// The automatic login gets a token of its own, not the one stored by the manual login.
		assertNotEquals(first, UserPreferences.getToken());
		Store.User user = AppHost.server.store.userForToken(UserPreferences.getToken());
		assertEquals("carol", user.userName);
		assertEquals("Carol Hughes", UserPreferences.getUserDTO().getRealName());
	}
}
