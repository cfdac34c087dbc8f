/*
 * Makes the package manager report a companion meeting app, logs in as bob, opens the video
 * conference page, and checks its rows and what tapping each one does. An ended conference only
 * shows a toast. A running one starts the companion activity with a URI whose query carries the
 * session token, a command, the conference id and its title, which the test checks against the
 * server's store.
 */
package com.galveza.android.app.fragments.videoconference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.chat.ChatUi;
import com.galveza.android.app.ui.MainActivity;

/**
 * The video conferences the user is in, and joining one through the companion app.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConferenceTest {

	@Test
	public void listAndJoin() throws Exception {
		// the companion app is on the device, which has its storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ComponentName meeting = new ComponentName("air.com.oatos.m.mobilePlugs", "air.com.oatos.m.mobilePlugs.Meeting");
		PackageInfo companion = new PackageInfo();
		companion.packageName = meeting.getPackageName();
		companion.versionName = "2.0";
		shadowOf(AppHost.app().getPackageManager()).installPackage(companion);
		shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(meeting);
		// The companion activity gets this action and the launcher category; the launch checked
		// below expects the intent to resolve to this component.
		IntentFilter filter = new IntentFilter("android.intent.action.OATOS.MAIN");
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(meeting, filter);

		MainActivity main = AppHost.login("bob", "bob12345");
		VideoConferenceFragment page = (VideoConferenceFragment) ChatUi.menu(main, R.string.videoconference, VideoConferenceFragment.class);
		ListView list = ChatUi.list(page, R.id.pulltorefreshlistview);
		// The list loads from the server, so the test waits for exactly two rows before checking
		// their order.
		AppHost.waitUntil("the conferences", () -> ChatUi.rows(list).size() == 2);
		// newest first; only those bob is in
		assertEquals(Arrays.asList("Weekly planning 3 people", "Release review 2 people"), ChatUi.rows(list));

		ChatUi.tap(list, "Release review");
		// Tapping an ended conference starts nothing, so the next started activity read below
		// comes from the second tap.
		assertEquals(main.getString(R.string.ended), ShadowToast.getTextOfLatestToast());
		ChatUi.tap(list, "Weekly planning");
		Intent launch = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(meeting, launch.getComponent());
		// the meeting on this server, as bob (his session), for that conference
		Uri link = launch.getData();
		assertEquals("oatosMeeting://" + AppHost.server.getHost(), link.getScheme() + "://" + link.getAuthority());
		// The ut parameter must be bob's current token: the server's store maps it back to user
		// 102.
		assertEquals(102, AppHost.server.store.userForToken(link.getQueryParameter("ut")).userId);
		assertEquals("start", link.getQueryParameter("cmd"));
		assertEquals("301", link.getQueryParameter("id"));
		assertEquals("Weekly planning", link.getQueryParameter("title"));
	}
}
