/*
 * Robolectric tests that drive the tools and settings pages of MainActivity by tapping entries
 * labelled with string resources and leaving each page with back, which presses its return button.
 * Results are read back from SysPreferences, UserPreferences, the server store through
 * SettingsPaths, and the text the pages show. The disk-space tests use a fresh account whose user
 * name is a number built from nanoTime, with sizes written straight onto the store's user and
 * enterprise. bob serves wherever a user name that is no mobile number is needed. toastAfter
 * clears the recorded toasts before each action, so only a toast raised by that action can end its
 * wait.
 */
package com.galveza.android.app.fragments.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.UnicomkfFragment;
import com.galveza.android.app.fragments.backup.BackUpFragment;
import com.galveza.android.app.ui.DiscSizeActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.register.RegisterTest;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

import standin.EntDiskPaths;
import standin.SettingsPaths;
import standin.Store;

/**
 * The tools and settings pages: auto login, message alerts and the download folder; disk space,
 * data usage and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** A new account whose user name is its mobile number, as the carrier's accounts are. */
	private final String number = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);

	@Test
	public void autoLoginMessageAlertsAndDownloadFolder() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_safe);
		// Auto login starts off for bob, and one click turns it on and writes the preference at
		// once.
		ToggleButton auto = (ToggleButton) main.findViewById(R.id.is_auto_login);
		assertFalse(auto.isChecked());
		auto.performClick();
		assertTrue(SysPreferences.isAutoLogin());

		back(main);
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, R.string.msgRemind);
		((ToggleButton) main.findViewById(R.id.msg_remind_sound)).performClick();
		// Only the sound toggle was clicked, so sound turns off while vibrate keeps its on state.
		assertFalse(UserPreferences.getMsgRemindSound());
		assertTrue(UserPreferences.getMsgRemindVibrate());

		back(main);
		// Saved and Music are created under external storage so the picker lists more than one
		// folder, and row has to pick Saved out from among them.
		File saved = new File(Environment.getExternalStorageDirectory(), "Saved");
		saved.mkdirs();
		new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
		AppHost.tap(main, R.string.cur_down_folder);
		main.findViewById(R.id.sd_layout).performClick();
		// The folder picker is a separate activity started from sd_layout, so it is taken with
		// AppHost.next.
		Activity picker = AppHost.next();
		((CheckBox) row(picker, "Saved").findViewById(R.id.checkbox)).performClick();
		AppHost.tap(picker, R.string.enter);
		assertTrue(picker.isFinishing());
		// Confirming in the picker stores the absolute path of the chosen folder as the download
		// directory.
		assertEquals(saved.getAbsolutePath(), SysPreferences.getDownDirectory());
		// back on the page, which shows the folder chosen
		Instrumentation instrumentation = ReflectionHelpers.getField(main, "mInstrumentation");
		// The activity is paused and resumed through its own Instrumentation, read reflectively
		// from the field mInstrumentation. The wait then expects cur_down_dir to show the saved
		// path.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		AppHost.waitUntil("the folder shown", () -> saved.getAbsolutePath().equals(text(main, R.id.cur_down_dir)));

		// the settings' picture backup row opens the photo backup
		back(main);
		AppHost.tap(main, R.string.image_backup);
		// The picture backup row replaces the settings page in main_fragment with BackUpFragment.
		assertTrue(page(main) instanceof BackUpFragment);
	}

	@Test
	public void diskSpaceDataUsageAndFeedback() throws Exception {
		// a user of a new enterprise, not its administrator, with 3M on the enterprise disk
		Store.User u = RegisterTest.account(number, "secret1");
		// 100*1024 = 102400 and 25*1024 = 25600 are shown below as 100M and 25M, so these fields
		// count in units 1024 times smaller than an M.
		u.diskSize = 100 * 1024;
		u.diskUsed = 25 * 1024;
		// The share size 1024*1024 = 1048576 is shown as 1G. The two files' 1 MiB and 2 MiB of
		// bytes below are shown together as 3M used.
		AppHost.server.store.enterprises.get(u.entId).shareDiskSize = 1024 * 1024;
		EntDiskPaths.Disk entDisk = EntDiskPaths.Disk.of(AppHost.server.store);
		long folderId = entDisk.addFolder(null, "Shared", u.userId).folderId;
		entDisk.addFile(folderId, "a.bin", new byte[1024 * 1024], u.userId);
		entDisk.addFile(folderId, "b.bin", new byte[2 * 1024 * 1024], u.userId);
		// The plan's 1024*1024 and 256*1024 appear as 1024.00M and 256.00M. 768.00M is their
		// difference, and 25.00% is 256 over 1024.
		SettingsPaths.plan(AppHost.server, number, "Nationwide data", 1024 * 1024, 256 * 1024);
		MainActivity main = AppHost.login(number, "secret1");

		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.en_disc_size);
		AppHost.waitUntil("the disk space", () -> "Personal files (25M/100M)".equals(text(main, R.id.personal_text))
				&& "Enterprise files (3M/1G)".equals(text(main, R.id.en_text)));
		back(main);

		AppHost.tap(main, R.string.flow_size);
		AppHost.waitUntil("the data usage", () -> AppHost.texts(main).contains("Nationwide data:"));
		List<String> shown = AppHost.texts(main);
		assertTrue(shown.toString(), shown.containsAll(List.of("1024.00M", "25.00%", "256.00M", "768.00M")));
		back(main);

		AppHost.tap(main, R.string.menu_support);
		AppHost.tap(main, R.string.feedback);
		((EditText) main.findViewById(R.id.content_editText)).setText("The file list is slow.");
		// Sending shows success_submit, and the wait after it expects the page to return to the
		// help page, UnicomkfFragment.
		toastAfter(() -> main.findViewById(R.id.send_button).performClick(), R.string.success_submit);
		AppHost.waitUntil("back on help", () -> page(main) instanceof UnicomkfFragment);
		// The newest stored feedback is the one just sent, and it holds the sender's user id, the
		// text and the agent android.
		SettingsPaths.Feedback f = last(SettingsPaths.of(AppHost.server.store).feedback);
		assertEquals((Long) u.userId, f.userId);
		assertEquals("The file list is slow.", f.content);
		assertEquals("android", f.agent);

		// the same disk space from the settings
		back(main);
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, R.string.menu_discsize);
		// From the settings, disk space opens DiscSizeActivity rather than a page, so its texts
		// are read from that activity.
		Activity disk = AppHost.next();
		assertTrue(disk instanceof DiscSizeActivity);
		AppHost.waitUntil("the disk space", () -> "Personal files (25M/100M)".equals(text(disk, R.id.personal_text))
				&& "Enterprise files (3M/1G)".equals(text(disk, R.id.en_text)));
	}

	@Test
	public void diskSpaceOfAnEnterpriseWithNoSharedDisk() throws Exception {
		// an enterprise shared disk of size 0: the settings' disk space shows both rows, the enterprise's empty
		Store.User u = RegisterTest.account(number, "secret1");
		u.diskSize = 100 * 1024;
		u.diskUsed = 25 * 1024;
		AppHost.server.store.enterprises.get(u.entId).shareDiskSize = 0;
		MainActivity main = AppHost.login(number, "secret1");
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, R.string.menu_discsize);
		Activity disk = AppHost.next();
		// The enterprise row still appears when the share size is 0, and it reads 0B/0B.
		AppHost.waitUntil("the disk space", () -> "Personal files (25M/100M)".equals(text(disk, R.id.personal_text))
				&& "Enterprise files (0B/0B)".equals(text(disk, R.id.en_text)));
	}

	@Test
	public void refusals() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		// The count is taken first so the empty send can be shown to add no feedback.
		int sent = SettingsPaths.of(AppHost.server.store).feedback.size();
		AppHost.tap(main, R.string.tools);
		// bob's user name is no mobile number: the carrier knows no data for it
		toastAfter(() -> AppHost.tap(main, R.string.flow_size), R.string.flow_query_error);
		back(main);

		// feedback with nothing written
		AppHost.tap(main, R.string.menu_support);
		AppHost.tap(main, R.string.feedback);
		toastAfter(() -> main.findViewById(R.id.send_button).performClick(), R.string.input_your_problem);
		assertEquals(sent, SettingsPaths.of(AppHost.server.store).feedback.size());
		// Two backs leave the feedback page and then the help page, so the settings entry can be
		// tapped next.
		back(main);
		back(main);

		// a download folder confirmed with none chosen
		new File(Environment.getExternalStorageDirectory(), "Saved").mkdirs();
		AppHost.tap(main, R.string.menu_setting);
		AppHost.tap(main, R.string.cur_down_folder);
		// The current directory is kept so the test can show that a confirm with nothing checked
		// leaves it unchanged and the picker open.
		String folder = SysPreferences.getDownDirectory();
		main.findViewById(R.id.sd_layout).performClick();
		Activity picker = AppHost.next();
		toastAfter(() -> picker.findViewById(R.id.upload_button).performClick(), R.string.file_not_select);
		assertFalse(picker.isFinishing());
		assertEquals(folder, SysPreferences.getDownDirectory());
	}

	/** The row of the picker's list that shows the name. */
	private static View row(Activity picker, String name) {
		ListView list = (ListView) picker.findViewById(R.id.local_upload_list);
		// populateItems has the shadow list create child views for its adapter rows, so getChildAt
		// can find them.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Fails with every text the picker shows, to help find which name was listed instead.
		throw new AssertionError("no " + name + " in " + AppHost.texts(picker));
	}

	/** The page's Back button, then the page under it. */
	private static void back(MainActivity main) throws Exception {
		main.findViewById(R.id.return_button).performClick();
		// The condition is already true, so the wait ends on its first check, once whatever work
		// waitUntil does before that check has run.
		AppHost.waitUntil("the page closed", () -> true);
	}

	private static Fragment page(MainActivity main) {
		// The page shown is whatever fragment currently sits in main_fragment.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T> T last(List<T> list) {
		// An empty list throws IndexOutOfBoundsException here.
		return list.get(list.size() - 1);
	}

	/**
	 * Step lets the lambdas passed to toastAfter throw checked exceptions, which Runnable does not
	 * allow.
	 */
	interface Step {
		void run() throws Exception;
	}

	private static void toastAfter(Step action, int message) throws Exception {
		ShadowToast.reset();
		action.run();
		// The expected text is resolved from its resource id once, before the wait begins.
		String text = AppHost.app().getString(message);
		AppHost.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
