package com.galveza.android.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.app.ui.StartProtocolActivity;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Under Robolectric it starts the server stand-in,
 * points the app at it, launches the app's launcher screen and follows the screens the app opens,
 * printing each one's class and the texts it shows. Where the app waits for a user, it does what
 * a first-time user does: accepts the agreement, then logs in as the seed user bob.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		System.out.println("server stand-in at " + AppHost.server.getHost());
		Activity screen = AppHost.open(new Intent(AppHost.app(), AppLoadActivity.class));
		show(screen);
		// At most eight screens are followed, so a screen that keeps reopening cannot loop the run
		// forever.
		for (int i = 0; i < 8; i++) {
			if (screen instanceof StartProtocolActivity) {
				((CheckBox) screen.findViewById(R.id.protocol_check)).setChecked(true);
				screen.findViewById(R.id.service_protocol_bottom).performClick();
				System.out.println("  (accepted the agreement)");
			} else if (screen instanceof LoginActivity) {
				((EditText) screen.findViewById(R.id.username_input)).setText("bob");
				((EditText) screen.findViewById(R.id.password)).setText("bob12345");
				screen.findViewById(R.id.login_button).performClick();
				System.out.println("  (logged in as bob)");
			} else if (!(screen instanceof AppLoadActivity)) {
				return;
			}
			// The next screen is read only after acting on the current one, because the click is
			// what opens it.
			screen = AppHost.next();
			show(screen);
		}
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String text : AppHost.texts(screen)) {
			// Newlines are flattened so each text prints on one line under its screen.
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
