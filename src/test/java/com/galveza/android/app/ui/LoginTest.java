/*
 * Reaches the login screen the way a user does and checks what logging in leaves behind.
 * loginScreen starts the host, reports wifi, marks the agreement as accepted so the splash goes
 * straight to the login activity, and returns that activity. logIn fills the fields, taps the
 * button, maps the saved token back to a user on the server, and waits until the main screen's
 * service is bound and a push connection with that token exists. Each remember test calls
 * loginScreen a second time and expects the saved fields to survive the restart.
 */
package com.galveza.android.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
 * Logging in on the login screen, reached from the launcher on wifi after the agreement was
 * accepted: the main screen with the user's details, the service and its push channel; the
 * remembered password; the LDAP login; and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static Activity loginScreen() throws Exception {
		AppHost.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		// Without this flag the splash leads to the agreement screen instead, and the instanceof
		// check below would fail.
		SysPreferences.putBoolean("service_protocol", true);
		AppHost.open(new Intent(AppHost.app(), AppLoadActivity.class));
		Activity login = AppHost.next();
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	private static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	private static MainActivity logIn(Activity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.username_input)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Valid only once login succeeds; a refusal opens no next activity, which is why the
		// refusal test does not go through logIn.
		final MainActivity main = (MainActivity) AppHost.next();
		final String token = UserPreferences.getToken();
		// Checks that the token kept in preferences is the one the server issued to this user
		// name.
		final Store.User u = AppHost.server.store.userForToken(token);
		assertEquals(user, u.userName);
		// Both happen asynchronously: the service binds to the activity and the push channel
		// connects to the server, so the test polls for both.
		AppHost.waitUntil("the service bound and its push channel connected", () -> main.getOatosService() != null
				&& AppHost.server.connections(u.userId).stream().anyMatch(c -> token.equals(c.token)));
		return main;
	}

	@Test
	public void logsInAndTheNextStartOffersTheRememberedPassword() throws Exception {
		Activity login = loginScreen();
		box(login, R.id.remember).setChecked(true);
		MainActivity main = logIn(login, "bob", "bob12345");
		assertEquals("Bob Turner", UserPreferences.getUserDTO().getRealName());
		assertEquals(AppHost.server.store.userByName("bob").userId, UserPreferences.getUserId());
		// the slide menu offers the personal disk, which bob's details enable
		assertTrue(AppHost.texts(main).contains("All files"));
		main.showMenu();
		assertTrue(AppHost.texts(main).contains("Personal files"));

		login = loginScreen();
		// With remember checked, the second start offers the user name, the password and the
		// checked box.
		assertEquals("bob", text(login, R.id.username_input));
		assertEquals("bob12345", text(login, R.id.password));
		assertTrue(box(login, R.id.remember).isChecked());
	}

	@Test
	public void logsInByLdapWithoutRememberingThePassword() throws Exception {
		Activity login = loginScreen();
		box(login, R.id.ldap_login).setChecked(true);
		logIn(login, "carol", "carol123");
		assertEquals("Carol Hughes", UserPreferences.getUserDTO().getRealName());

		login = loginScreen();
		assertEquals("carol", text(login, R.id.username_input));
		// Without remember only the user name comes back, while the LDAP choice is kept.
		assertEquals("", text(login, R.id.password));
		assertFalse(box(login, R.id.remember).isChecked());
		assertTrue(box(login, R.id.ldap_login).isChecked());
	}

	@Test
	public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
		Activity login = loginScreen();
		// Each empty field is refused locally with a toast before any request, first the name and
		// then the password.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("Enter an account name.", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.username_input)).setText("alice");
		login.findViewById(R.id.login_button).performClick();
		assertEquals("Enter a password.", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.password)).setText("alice999");
		login.findViewById(R.id.login_button).performClick();
		// The server refuses the wrong password, so the toast arrives asynchronously and needs a
		// wait.
		AppHost.waitUntil("the refusal", () -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The refusal starts no activity and stores no token.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
		assertNull(UserPreferences.getToken());
	}
}
