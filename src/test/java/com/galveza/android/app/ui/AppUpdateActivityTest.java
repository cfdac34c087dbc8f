/*
 * Checks the update flow both ways against the server's version store. The first test publishes
 * version 9.0 with a generated archive, starts the splash on wifi with the agreement accepted,
 * takes the offer, and follows the update activity through the download, which it expects to
 * finish and then be refused for installation; the original version entry is put back in a finally
 * block. The second test checks from the tools menu and expects the "no update" toast, then opens
 * the version notes.
 */
package com.galveza.android.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.preferences.SysPreferences;

import standin.Store;
import standin.UserPaths;

/**
 * The update check: at start, where a newer version offers its download, and from the tools, where
 * the same version says there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

	@Test
	public void newerVersionAtStartOffersTheDownload() throws Exception {
		Store store = AppHost.start().store;
		Store.Version current = store.versions.get("android");
		byte[] file = new byte[70000];
		// Fills 70000 bytes with a repeating pattern so the saved download can be compared byte
		// for byte.
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i * 31);
		}
		try {
			UserPaths.publish(AppHost.server, "android", "9.0", false, "oatos-9.0.apk", file);
			AppHost.network(ConnectivityManager.TYPE_WIFI, "WIFI");
			SysPreferences.putBoolean("service_protocol", true);
			AppHost.open(new Intent(AppHost.app(), AppLoadActivity.class));
			String offer = AppHost.app().getString(R.string.confirm_new_version);
			Dialog[] dialog = new Dialog[1];
			// The one-element array lets the poll keep the dialog it found; the wait ends only
			// when the latest dialog shows the new-version text.
			AppHost.waitUntil("the update offer", () -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
					&& offer.contentEquals(((TextView) dialog[0].findViewById(R.id.alert_text)).getText()));
			// OK takes the update
			dialog[0].findViewById(R.id.enter).performClick();
			Activity update;
			do {
				// the splash may have gone on to the login screen before the offer came
				update = AppHost.next();
			} while (update instanceof LoginActivity);
			assertTrue(update instanceof AppUpdateActivity);
			// The extra must end with the published file name under the server's download path.
			assertTrue(update.getIntent().getStringExtra("download").endsWith("/os/download/oatos-9.0.apk"));

			// fetched from the stand-in; not an archive signed like this app, so not installed
			String error = update.getString(R.string.app_update_error);
			AppHost.waitUntil("the download refused", () -> error.equals(ShadowToast.getTextOfLatestToast()));
			// The download goes to external storage when it can, otherwise to the activity's cache
			// directory, so both places are checked.
			File apk = new File(Environment.getExternalStorageDirectory(), "chinaunicom_cloud_disk.apk");
			if (!apk.exists()) {
				apk = new File(update.getCacheDir(), "chinaunicom_cloud_disk.apk");
			}
			assertArrayEquals(file, Files.readAllBytes(apk.toPath()));
			// The bar's progress equals the byte count, so the bar counts bytes and reached the
			// end.
			assertEquals(file.length, ((ProgressBar) update.findViewById(R.id.progressBar)).getProgress());
		} finally {
			// Put back so later tests see the version the server started with.
			store.versions.put("android", current);
		}
	}

	@Test
	public void sameVersionFromTheToolsSaysThereIsNone() throws Exception {
		MainActivity main = AppHost.login("carol", "carol123");
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_update);
		// Cleared first so that a toast left from logging in cannot satisfy the wait below.
		ShadowToast.reset();
		main.findViewById(R.id.check_text).performClick();
		String none = main.getString(R.string.no_update);
		AppHost.waitUntil("no update", () -> none.equals(ShadowToast.getTextOfLatestToast()));

		// the version notes
		AppHost.tap(main, R.string.version_info);
		Activity notes = AppHost.next();
		assertTrue(AppHost.texts(notes).contains(main.getString(R.string.app_name) + " Version 1.0"));
	}
}
