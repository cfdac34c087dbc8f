/*
 * Drives the account screens reached from Tools and Settings, and the server pushes that end a
 * session, then checks the user record in the server store. Each test creates its own account with
 * RegisterTest.account, logs in through AppHost and reaches a screen with settingsPage. It fills
 * fields with type. toastAfterClick clears the toast log before clicking, so only a toast from
 * that click can match. Gallery answers the media-store query the app makes after an album pick.
 * logInFromAnotherDevice posts a logon with a different client id directly to the server.
 */
package com.galveza.android.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.app.ui.register.RegisterTest;
import com.galveza.android.preferences.UserPreferences;

import standin.Store;
import standin.UserPaths;

/**
 * My account from the settings: changing my password, my profile and avatar; and the pushes that
 * end a session ("logged in elsewhere", "account locked").
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Taking nanoTime modulo 10^9 keeps at most nine digits, e.g. acct123456789. JUnit creates a
	 * new instance per test, so each test gets its own name.
	 */
	private final String name = "acct" + System.nanoTime() % 1000000000L;

	@Test
	public void changeMyPassword() throws Exception {
		Store.User u = RegisterTest.account(name, "oldpass1");
		Activity page = settingsPage(AppHost.login(name, "oldpass1"), R.string.modify_password);
		type(page, R.id.old_password_edit, "oldpass1");
		type(page, R.id.new_password_edit, "newpass1");
		type(page, R.id.confirm_password_edit, "newpass1");
		// The click must give success_change_pwd, then the screen must finish.
		toastAfterClick(page, R.id.commit, R.string.success_change_pwd);
		assertTrue(page.isFinishing());
		// The record keeps a hash: sha() must equal Store.sha256 of the new password.
		assertEquals(Store.sha256("newpass1"), u.sha());

		// the old password stops working, the new one logs in
		Activity login = AppHost.open(new Intent(AppHost.app(), LoginActivity.class));
		type(login, R.id.username_input, name);
		type(login, R.id.password, "oldpass1");
		// Logging in with the old password must now fail with errorWrongPWD.
		toastAfterClick(login, R.id.login_button, R.string.errorWrongPWD);
		AppHost.login(name, "newpass1");
		// The new password then logs in as the same user id.
		assertEquals(u.userId, UserPreferences.getUserId());
	}

	@Test
	public void changePasswordRefusals() throws Exception {
		Store.User u = RegisterTest.account(name, "oldpass1");
		Activity page = settingsPage(AppHost.login(name, "oldpass1"), R.string.modify_password);
		type(page, R.id.new_password_edit, "newpass1");
		type(page, R.id.confirm_password_edit, "newpass1");
		// The old password is left empty, so the first refusal is old_password_null.
		toastAfterClick(page, R.id.commit, R.string.old_password_null);
		type(page, R.id.old_password_edit, "oldpass1");
		type(page, R.id.confirm_password_edit, "newpass2");
		// The confirmation differs from the new password.
		toastAfterClick(page, R.id.commit, R.string.error_confirm_new_password);
		type(page, R.id.old_password_edit, "wrongpw1");
		type(page, R.id.confirm_password_edit, "newpass1");
		// A wrong old password, with the other fields matching.
		toastAfterClick(page, R.id.commit, R.string.error_wrong_pwd);
		// The plain-text field still holds the original, so none of the three attempts changed it.
		assertEquals("oldpass1", u.password);
	}

	@Test
	public void editMyProfileAndAvatar() throws Exception {
		Store.User u = RegisterTest.account(name, "secret1");
		Activity page = settingsPage(AppHost.login(name, "secret1"), R.string.personal_info);
		// The profile is expected to load with the real name "R " followed by the account name.
		AppHost.waitUntil("the profile", () -> ("R " + name).equals(text(page, R.id.realname_text)));
		type(page, R.id.realname_text, "Nora Quist");
		type(page, R.id.city_text, "Lisbon");
		page.findViewById(R.id.woman).performClick();
		toastAfterClick(page, R.id.modify_button, R.string.userinfo_success);
		assertEquals("Nora Quist", u.realName);
		assertEquals("Lisbon", u.city);
		// Choosing woman is stored as gender "f".
		assertEquals("f", u.gender);

		// a new avatar picked from the albums (a picture the device's media store knows)
		page.findViewById(R.id.head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.taking_videos_button).performClick();
		// The avatar choice starts an activity for a result, which must be an ACTION_PICK.
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		byte[] photo = PersonalDiscFragmentTest.png(24, 16);
		File picture = File.createTempFile("photo", ".png");
		Files.write(picture.toPath(), photo);
		// Registers Gallery under the media store's authority, so the query on the picked URI
		// lands there. The path is set before the result is delivered.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.picture = picture.getAbsolutePath();
		// The id 7 never matters, because Gallery answers every query with the same picture.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		ShadowToast.reset();
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		String ok = page.getString(R.string.head_upload_ok);
		AppHost.waitUntil("the upload", () -> ok.equals(ShadowToast.getTextOfLatestToast()));
		// The uploaded icon is stored under icon/ followed by the user id.
		assertTrue(u.icon.startsWith("icon/" + u.userId + "/"));
		// The file on the server must hold exactly the picked bytes.
		assertTrue(Arrays.equals(photo, Files.readAllBytes(new File(AppHost.server.store.tempDir, u.icon).toPath())));
		assertEquals(u.icon, UserPreferences.getUserDTO().getIcon());
		// shown again, fetched from the stand-in
		ImageView head = (ImageView) page.findViewById(R.id.head_img);
		// A width of 24 shows that the drawn avatar is the uploaded 24 by 16 picture.
		AppHost.waitUntil("the avatar shown", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 24);
	}

	@Test
	public void loggedInElsewhereLeadsToLoginAgain() throws Exception {
		Store.User u = RegisterTest.account(name, "secret1");
		AppHost.login(name, "secret1");
		// The session-ending notice arrives over this push connection, so it must be open before
		// the second login.
		AppHost.waitUntil("the push channel", () -> !AppHost.server.connections(u.userId).isEmpty());

		logInFromAnotherDevice(name, "secret1");
		Dialog dialog = AppHost.waitDialog(R.string.login_other);
		dialog.findViewById(R.id.enter).performClick();
		// AppHost.next is expected to yield the main activity and then the login screen, and the
		// token must be cleared.
		assertTrue(AppHost.next() instanceof MainActivity);
		assertTrue(AppHost.next() instanceof LoginActivity);
		assertNull(UserPreferences.getToken());
		// The app must also close its push connection.
		AppHost.waitUntil("the channel closed", () -> AppHost.server.connections(u.userId).isEmpty());
	}

	@Test
	public void accountLockedLeadsToQuit() throws Exception {
		Store.User u = RegisterTest.account(name, "secret1");
		AppHost.login(name, "secret1");
		AppHost.waitUntil("the push channel", () -> !AppHost.server.connections(u.userId).isEmpty());

		UserPaths.lock(AppHost.server, u.userId);
		Dialog dialog = AppHost.waitDialog(R.string.userLocked);
		// Cancel on the locked dialog quits, leaving the main activity finishing with no token.
		dialog.findViewById(R.id.cancel).performClick();
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity && main.isFinishing());
		assertNull(UserPreferences.getToken());

		Activity login = AppHost.open(new Intent(AppHost.app(), LoginActivity.class));
		type(login, R.id.username_input, name);
		type(login, R.id.password, "secret1");
		// Logging in again is refused as locked.
		toastAfterClick(login, R.id.login_button, R.string.errorUserLocked);
	}

	/** A push after one the user has answered (an update offer put off) still shows, and stops repeating. */
	@Test
	public void accountLockedAfterAnUpdateOfferShows() throws Exception {
		Store.User u = RegisterTest.account(name, "secret1");
		MainActivity main = AppHost.login(name, "secret1");
		AppHost.waitUntil("the push channel", () -> !AppHost.server.connections(u.userId).isEmpty());
		// The current version record is saved and put back in finally, so a failure here cannot
		// leave 9.0 published for other tests.
		Store.Version current = AppHost.server.store.versions.get("android");
		try {
			// Publishes version 9.0 with the flag false and a 16-byte package, so the update check
			// offers it.
			UserPaths.publish(AppHost.server, "android", "9.0", false, "oatos-9.0.apk", new byte[16]);
			AppHost.tap(main, R.string.tools);
			AppHost.tap(main, R.string.menu_update);
			main.findViewById(R.id.check_text).performClick();
			// Cancel puts the offer off, the answered push the javadoc means.
			AppHost.waitDialog(R.string.confirm_new_version).findViewById(R.id.cancel).performClick();
		} finally {
			AppHost.server.store.versions.put("android", current);
		}

		UserPaths.lock(AppHost.server, u.userId);
		AppHost.waitDialog(R.string.userLocked);
		// No scheduled alarms left is what the test takes as the push no longer repeating.
		assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	/** The device's media store as the albums see it: every picture is the one the user picks. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance; the test sets the path before
		 * delivering the pick result.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single row with only the DATA column, holding the picture path, whatever URI,
			// projection or selection is asked.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported; insert returns no URI and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Tools tab, Settings, then the row: the screen it opens. */
	private static Activity settingsPage(MainActivity main, int row) throws Exception {
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, row);
		// The screen the row opens is the next started activity.
		return AppHost.next();
	}

	/** A login of the same account on another device (another client id), straight to the server. */
	private static void logInFromAnotherDevice(String user, String password) throws Exception {
		// A fresh nonce goes into the hash, so each logon differs.
		String nonce = "n" + System.nanoTime();
		// hashKey is sha256 of the user name, then sha256 of the password, then the nonce, joined
		// in that order; clientId other-device sets this login apart from the app's.
		String body = "{\"mode\":\"Account\",\"userName\":\"" + user + "\",\"nonce\":\"" + nonce + "\",\"hashKey\":\""
				+ Store.sha256(user + Store.sha256(password) + nonce) + "\",\"clientId\":\"other-device\",\"agent\":\"android\"}";
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppHost.server.getHost() + "/os/flexService").openConnection();
		c.setRequestMethod("POST");
		// The service path goes in the serviceType header, not in the URL.
		c.setRequestProperty("serviceType", "/pub/user/logon");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// A token in the reply shows the server accepted this second login.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("token"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void toastAfterClick(Activity a, int button, int message) throws Exception {
		// Cleared before the click, so the wait only matches a toast the click produced.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		String text = a.getString(message);
		AppHost.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
