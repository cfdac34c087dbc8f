/*
 * Robolectric tests drive the contact backup screen by clicks against a fake phone address book
 * and the server's stored backups. Each test starts with BackupScreens.forgetProcess and a fresh
 * PhoneContacts install; tearDown forgets the process again. A test adds phone contacts, opens the
 * screen logged in, backs up, and then checks either the stored backup read through backups(102)
 * or, after a restore, the phone's contacts. The restore helper clicks the restore button and
 * waits on the alert text, so each test names the outcome message it expects.
 */
package com.galveza.android.app.fragments.backup;

import static com.galveza.android.app.fragments.backup.BackupScreens.backUp;
import static com.galveza.android.app.fragments.backup.BackupScreens.backups;
import static com.galveza.android.app.fragments.backup.BackupScreens.openBackup;
import static com.galveza.android.app.fragments.backup.BackupScreens.openHistory;
import static com.galveza.android.app.fragments.backup.BackupScreens.page;
import static com.galveza.android.app.fragments.backup.BackupScreens.text;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Build;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.PhoneContacts;
import com.galveza.android.app.ui.MainActivity;

/** Backing up the phone's contacts, the cloud count and time, restoring the latest backup. */
@RunWith(RobolectricTestRunner.class)
public class BackUpAddressBookFragmentTest {

	/**
	 * Set by each test through openBackup before restore uses it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		BackupScreens.forgetProcess();
		PhoneContacts.install();
	}

	@After
	public void tearDown() {
		BackupScreens.forgetProcess();
	}

	/**
	 * Takes a string resource for either a success or a failure message. The wait ends only when
	 * the alert shows exactly that text.
	 */
	private void restore(int message) throws Exception {
		// Read before the click so the wait compares against a fixed string.
		final String shown = main.getString(message);
		main.findViewById(R.id.recover_button).performClick();
		AppHost.waitUntil("the restore", () -> shown.equals(text(main, R.id.alert_text)));
	}

	@Test
	public void backsUpThePhoneContacts() throws Exception {
		PhoneContacts.add("Ann Lee", "5550101");
		PhoneContacts.add("Zed Moss", "5550102");
		main = openBackup("bob", "bob12345");
		assertEquals("On phone: 2", text(main, R.id.local_num_text));

		backUp(main, 2);
		// The first stored backup for id 102, which the test has just made.
		ObjectNode backup = backups(102).get(0);
		// Contacts are stored as name and number pairs, in the order they were added to the phone.
		assertEquals("[{\"contactName\":\"Ann Lee\",\"phoneNumber\":\"5550101\"},{\"contactName\":\"Zed Moss\",\"phoneNumber\":\"5550102\"}]",
				backup.get("contactList").toString());
		assertEquals(Build.MODEL, backup.get("phoneModel").asText());
		// The stored time is formatted to the minute and then awaited on screen, because the time
		// line may update after the backup finishes.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(backup.get("backupTime").asLong()));
		AppHost.waitUntil("the backup time", () -> ("Last backup: " + time).equals(text(main, R.id.time_text)));
		assertEquals("Done", text(main, R.id.progress_text));
	}

	@Test
	public void restoresTheLatestBackup() throws Exception {
		PhoneContacts.add("Cora Dent", "5550201");
		PhoneContacts.add("Dan Fry", "5550202");
		main = openBackup("bob", "bob12345");
		backUp(main, 2);
		PhoneContacts.install(); // the phone loses its contacts

		restore(R.string.success_recover_contacts);
		// Both backed-up contacts come back onto the emptied phone, and the on-phone count is
		// updated to match.
		assertEquals(Arrays.asList("Cora Dent 5550201", "Dan Fry 5550202"), PhoneContacts.all());
		assertEquals("On phone: 2", text(main, R.id.local_num_text));
	}

	/** A restore adds the backed-up contacts the phone lacks: same name and same number is the same contact. */
	@Test
	public void restoreAddsOnlyWhatThePhoneLacks() throws Exception {
		PhoneContacts.add("Eve Gale", "5550301");
		PhoneContacts.add("Finn Hart", "5550302");
		main = openBackup("bob", "bob12345");
		backUp(main, 2);
		PhoneContacts.install();
		PhoneContacts.add("Eve Gale", "5550301");
		// Same name as a backed-up contact but a different number, so the two do not count as the
		// same contact.
		PhoneContacts.add("Finn Hart", "5550399");

		restore(R.string.success_recover_contacts);
		// The phone has 2 contacts and the backup has 2, one of which matches exactly. The restore
		// therefore adds only the backed-up number for the second name, after the phone's own
		// rows, giving 3.
		assertEquals(Arrays.asList("Eve Gale 5550301", "Finn Hart 5550399", "Finn Hart 5550302"), PhoneContacts.all());
	}

	/** An empty address book is backed up as an empty backup, which a restore then has nothing to take from. */
	@Test
	public void emptyAddressBook() throws Exception {
		main = openBackup("bob", "bob12345");
		assertEquals("On phone: 0", text(main, R.id.local_num_text));
		backUp(main, 0);
		// The stored backup exists but its contactList has 0 entries.
		assertEquals(0, backups(102).get(0).get("contactList").size());

		// Restoring from the empty backup shows the must-back-up message and leaves the phone with
		// no contacts.
		restore(R.string.faile_recover_must_backup);
		assertEquals(Collections.emptyList(), PhoneContacts.all());
	}

	/** A backup made after a restore is what the screen shows when the user comes back to it. */
	@Test
	public void backupAfterARestoreShowsOnReturn() throws Exception {
		PhoneContacts.add("Hal Jung", "5550501");
		main = openBackup("bob", "bob12345");
		backUp(main, 1);
		restore(R.string.success_recover_contacts);
		backUp(main, 1);

		openHistory(main);
		main.findViewById(R.id.return_button).performClick();
		// Waiting for a non-empty cloud count ensures the returned screen has finished reloading
		// before the alert is read.
		AppHost.waitUntil("the backup screen again", () -> page(main) instanceof BackUpAddressBookFragment
				&& main.findViewById(R.id.net_num_text) != null && text(main, R.id.net_num_text).length() > 0);
		// The alert shows the success of the last backup, not the restore that came before it.
		assertEquals(main.getString(R.string.success_backup_contacts), text(main, R.id.alert_text));
	}

	/** A backup the server refuses (the session has ended) shows as failed. */
	@Test
	public void refusedBackupFails() throws Exception {
		PhoneContacts.add("Gus Ide", "5550401");
		main = openBackup("bob", "bob12345");
		// Counted before the session ends, so the check at the end can prove nothing new was
		// stored.
		int before = backups(102).size();
		// Removes every server token that maps to 102, so the app's next request under its token
		// is refused.
		AppHost.server.store.tokens.values().removeIf(id -> id == 102);

		main.findViewById(R.id.sync_button).performClick();
		String failed = main.getString(R.string.faile_backup_contacts);
		AppHost.waitUntil("the failure", () -> failed.equals(text(main, R.id.alert_text)));
		assertEquals("Failed", text(main, R.id.progress_text));
		// The refused backup leaves the stored count unchanged.
		assertEquals(before, backups(102).size());
	}
}
