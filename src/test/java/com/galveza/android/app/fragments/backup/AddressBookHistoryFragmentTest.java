package com.galveza.android.app.fragments.backup;

import static com.galveza.android.app.fragments.backup.BackupScreens.backUp;
import static com.galveza.android.app.fragments.backup.BackupScreens.backups;
import static com.galveza.android.app.fragments.backup.BackupScreens.chooseRow;
import static com.galveza.android.app.fragments.backup.BackupScreens.openBackup;
import static com.galveza.android.app.fragments.backup.BackupScreens.openHistory;
import static com.galveza.android.app.fragments.backup.BackupScreens.page;
import static com.galveza.android.app.fragments.backup.BackupScreens.row;
import static com.galveza.android.app.fragments.backup.BackupScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Build;
import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;

/** The backup history: the list, deleting a backup, restoring a chosen one. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookHistoryFragmentTest {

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

	/** Two backups of carol's phone: Hana alone, then Hana and Ivo. */
	private void twoBackups() throws Exception {
		PhoneContacts.add("Hana Jost", "5550601");
		main = openBackup("carol", "carol123");
		backUp(main, 1);
		PhoneContacts.add("Ivo Kern", "5550602");
		backUp(main, 2);
	}

	/** Waits until the backup screen is back and has restored the phone to the contacts given. */
	private void restored(String... contacts) throws Exception {
		String done = main.getString(R.string.success_recover_contacts);
		List<String> expected = Arrays.asList(contacts);
		AppHost.waitUntil("the restore", () -> page(main) instanceof BackUpAddressBookFragment
				&& done.equals(text(main, R.id.alert_text)) && expected.equals(PhoneContacts.all()));
	}

	private static String time(ObjectNode backup) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(backup.get("backupTime").asLong()));
	}

	@Test
	public void listsTheBackups() throws Exception {
		twoBackups();
		ListView list = openHistory(main);
		assertEquals(Build.MODEL, text(main, R.id.local_model_text));
		assertEquals("2 contacts", text(main, R.id.contact_num_text));
		List<ObjectNode> backups = backups(103);
		assertEquals(backups.size(), list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals(Arrays.asList("1", time(backups.get(0)), Build.MODEL, "2 contacts"), row(list, 0));
		assertEquals(Arrays.asList("2", time(backups.get(1)), Build.MODEL, "1 contacts"), row(list, 1));
	}

	@Test
	public void deletesABackup() throws Exception {
		PhoneContacts.add("Jan Lott", "5550701");
		main = openBackup("carol", "carol123");
		backUp(main, 1);
		long newest = backups(103).get(0).get("backupId").asLong();
		final ListView list = openHistory(main);
		int rows = list.getAdapter().getCount();

		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		AppHost.waitUntil("the list again", () -> BackupScreens.history(main).getAdapter().getCount() == rows - 1);
		assertEquals(main.getString(R.string.success_delete_recode), ShadowToast.getTextOfLatestToast());
		assertFalse(backups(103).stream().anyMatch(b -> b.get("backupId").asLong() == newest));
	}

	@Test
	public void restoresAChosenBackup() throws Exception {
		twoBackups();
		PhoneContacts.install();
		ListView list = openHistory(main);

		chooseRow(list, 1, true);
		restored("Hana Jost 5550601");
		assertEquals(main.getString(R.string.net_num_text, 1), text(main, R.id.net_num_text));
	}

	/**
	 * The backup screen's restore takes the backup last chosen in the history, or the newest once
	 * the history is left by its return button.
	 */
	@Test
	public void whichBackupARestoreTakes() throws Exception {
		twoBackups();
		PhoneContacts.install();
		chooseRow(openHistory(main), 1, true);
		restored("Hana Jost 5550601");

		PhoneContacts.install();
		main.findViewById(R.id.recover_button).performClick();
		restored("Hana Jost 5550601");

		openHistory(main);
		main.findViewById(R.id.return_button).performClick();
		String newest = main.getString(R.string.net_num_text, 2);
		AppHost.waitUntil("the newest backup", () -> page(main) instanceof BackUpAddressBookFragment
				&& newest.equals(text(main, R.id.net_num_text)));
		PhoneContacts.install();
		main.findViewById(R.id.recover_button).performClick();
		restored("Hana Jost 5550601", "Ivo Kern 5550602");
	}

	/** A list the server refuses (the session has ended) shows the server's reason and no rows. */
	@Test
	public void refusedListShowsTheReason() throws Exception {
		main = openBackup("carol", "carol123");
		AppHost.server.store.tokens.values().removeIf(id -> id == 103);
		ListView list = openHistory(main);
		assertEquals(main.getString(R.string.errorNoPermission), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
