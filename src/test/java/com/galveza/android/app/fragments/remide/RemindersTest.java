/*
 * Robolectric tests that drive the enterprise disk's UI through the shared EntDiskSteps helpers
 * and check the results in the server-side remind sets, which are keyed by 102L. The first test
 * checks a folder, selects a file and uses the toolbar to set and then cancel a reminder on both.
 * The second test seeds those sets directly, opens the reminders page and follows a folder back to
 * its place on the disk.
 */
package com.galveza.android.app.fragments.remide;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;

import standin.EntDiskPaths;

/**
 * Reminders on enterprise files and folders: set and cancelled from the disk's toolbar, the
 * reminders page, and opening a reminded folder where it lies.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	@Test
	public void setsAndCancelsReminders() throws Exception {
		// A fresh parent folder under 202L keeps this test's rows apart from other content, so the
		// file and subfolder below are the only items reminded.
		EntDiskPaths.Folder in = disk().addFolder(202L, "Remind test", 102L);
		EntDiskPaths.Folder watched = disk().addFolder(in.folderId, "Watched", 102L);
		EntDiskPaths.EntFile alert = disk().addFile(in.folderId, "Alert.txt", "a".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Remind test", "Alert.txt");
		// Checking Watched before selecting Alert.txt puts both in the selection, so one Remind
		// action covers a file and a folder, as the two store assertions after it show.
		check(list(main), "Watched");
		assertEquals("Reminder set.", toast(() -> select(main, "Alert.txt", "Remind")));
		assertTrue(disk().remindFiles.get(102L).contains(alert.fileId));
		assertTrue(disk().remindFolders.get(102L).contains(watched.folderId));
		// Adapter positions run one ahead of names(), so the item for Alert.txt is fetched at its
		// name index plus one; the wait ends only once the reloaded item reports isRemind.
		AppHost.waitUntil("the reminders shown", () -> page(main).getView() != null && list(main).getAdapter() != null
				&& ((com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO) list(main).getAdapter()
						.getItem(names(list(main)).indexOf("Alert.txt") + 1)).isRemind());
		// Watched is checked again so that Stop reminders also covers the folder, which the
		// assertion on remindFolders below requires.
		check(list(main), "Watched");
		assertEquals("Reminder removed.", toast(() -> select(main, "Alert.txt", "Stop reminders")));
		assertEquals(false, disk().remindFiles.get(102L).contains(alert.fileId));
		assertEquals(false, disk().remindFolders.get(102L).contains(watched.folderId));
	}

	@Test
	public void listsRemindersAndOpensAFolderWhereItLies() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Remind list test", 102L);
		EntDiskPaths.Folder folder = disk().addFolder(in.folderId, "Reminded folder", 102L);
		EntDiskPaths.EntFile file = disk().addFile(folder.folderId, "Reminded.txt", "r".getBytes(), 102L);
		// computeIfAbsent creates the set for 102L when none exists yet, so seeding works whether
		// or not reminders were stored earlier.
		disk().remindFolders.computeIfAbsent(102L, k -> new HashSet<Long>()).add(folder.folderId);
		disk().remindFiles.computeIfAbsent(102L, k -> new HashSet<Long>()).add(file.fileId);
		MainActivity main = login("bob");
		menu(main, "My reminders", RemideListFragment.class);
		waitFor(main, "Reminded.txt");
		assertTrue(names(list(main)).contains("Reminded folder"));
		// Tapping a reminded folder leaves the reminders page for the enterprise disk.
		tap(list(main), "Reminded folder");
		waitPage(main, EnterpriseDiscFragment.class);
		waitFor(main, "Reminded folder");
		// The path text proves the folder opened inside Remind list test rather than at the disk's
		// root.
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("/Enterprise files/Engineering/Remind list test"));
	}
}
