/*
 * Tests for the two buttons of the settings' exit dialog, each reached through exitDialog, which
 * logs bob in, taps Tools, Settings and the exit entry, and takes the latest dialog. The enter
 * button logs out, leaving the login screen with the user name kept, the password empty, the token
 * cleared and remember-me off. The logoff button finishes the main activity but keeps the token.
 * Both buttons must stop the service started under OatosService.ACTION.
 */
package com.galveza.android.app.fragments.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

/**
 * The exit button of the settings: log out (back to the login screen) or quit the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmemtTest {

	@Test
	public void logOutBackToTheLoginScreen() throws Exception {
		exitDialog().findViewById(R.id.enter).performClick();
		// The first activity AppHost.next yields is the MainActivity from the login, and only the
		// one after it is the login screen opened by logging out.
		assertTrue(AppHost.next() instanceof MainActivity);
		Activity login = AppHost.next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("bob", ((EditText) login.findViewById(R.id.username_input)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertNull(UserPreferences.getToken());
		// Logging out also turns off the remembered-login flag, so the login screen does not sign
		// bob in again.
		assertFalse(SysPreferences.isRember());
		assertServiceStopped();
	}

	@Test
	public void quitTheApp() throws Exception {
		exitDialog().findViewById(R.id.logoff).performClick();
		Activity main = AppHost.next();
		// Quitting finishes the main activity itself and starts no login screen.
		assertTrue(main instanceof MainActivity && main.isFinishing());
		// Unlike logging out, quitting keeps the saved token.
		assertNotNull(UserPreferences.getToken());
		assertServiceStopped();
	}

	/** Logged in as bob: Tools, Settings, Exit. */
	private static android.app.Dialog exitDialog() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, R.string.login_out);
		// Robolectric's latest dialog is the exit dialog, because tapping the exit entry is the
		// last step before it.
		return ShadowDialog.getLatestDialog();
	}

	private static void assertServiceStopped() {
		// Reads the next stopped-service intent recorded on the application's shadow and checks
		// its action.
		Intent stopped = shadowOf(AppHost.app()).getNextStoppedService();
		assertEquals(OatosService.ACTION, stopped.getAction());
	}
}
