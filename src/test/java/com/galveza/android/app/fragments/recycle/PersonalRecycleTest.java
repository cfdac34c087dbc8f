/*
 * Checks the personal recycle bin, which the recycle bin shows first, against the DiskPaths
 * records on the server. Each test takes a user from PersonalDiscFragmentTest.user(), bins files
 * by setting deleted on their records, and logs in with that user's password. It then drives
 * restore, delete forever and empty from the UI. The second test also covers a refused restore,
 * and a disk turned off on the server, after which the bin falls back to the enterprise bin.
 */
package com.galveza.android.app.fragments.recycle;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.user;
import static com.galveza.android.app.AppHost.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;

import standin.DiskPaths;
import standin.Store;

/**
 * The personal recycle bin, which the recycle bin shows first: restore, delete for good, empty;
 * a restore refused, and the bin of a disk the server turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalRecycleTest {

	/**
	 * Reads the server's own store, so the records checked here are the ones the app acts on.
	 */
	static DiskPaths.Disk disk() {
		return DiskPaths.of(AppHost.server.store);
	}

	/** A file the user put in the bin. */
	static DiskPaths.DiskFile binned(Store.User u, Long folderId, String name) throws Exception {
		DiskPaths.DiskFile f = put(u, folderId, name, name.getBytes());
		// The record stays in place; deleted = true is what puts it in the bin.
		f.deleted = true;
		return f;
	}

	static MainActivity open(Store.User u, String item) throws Exception {
		MainActivity main = AppHost.login(u.userName, "secret1");
		menu(main, "Recycle bin", RecycleFragment.class);
		waitFor(main, item);
		return main;
	}

	@Test
	public void restoresDeletesForGoodAndEmpties() throws Exception {
		Store.User u = user();
		DiskPaths.DiskFile keep = binned(u, null, "Keep.txt");
		DiskPaths.Folder trip = disk().createFolder(u, null, "Trip");
		DiskPaths.DiskFile photo = put(u, trip.folderId, "beach.txt", "sand".getBytes());
		// Only the folder is binned; its file beach.txt goes along with it, and the checks after
		// delete forever expect that file gone too.
		trip.deleted = true;
		DiskPaths.DiskFile old = binned(u, null, "Old.txt");
		MainActivity main = open(u, "Keep.txt");
		assertTrue(names(list(main)).containsAll(java.util.Arrays.asList("Trip", "Old.txt")));

		check(list(main), "Keep.txt");
		assertEquals("Restored.", toast(() -> tapText(page(main).getView(), "Restore")));
		waitGone(main, "Keep.txt");
		// Keep.txt is back in the root (null folder id) it was binned from.
		assertTrue(disk().filesIn(u.userId, null).contains(keep));

		check(list(main), "Trip");
		assertEquals("Deleted forever.", toast(() -> {
			tapText(page(main).getView(), "Delete forever");
			enter(null);
		}));
		waitGone(main, "Trip");
		assertFalse(disk().folders.containsKey(trip.folderId));
		assertFalse(disk().files.containsKey(photo.fileId));
		// Deleting the folder for good removes its files as well, both records and content.
		assertFalse(photo.content.exists());

		assertEquals("Recycle bin emptied.", toast(() -> {
			page(main).getView().findViewById(R.id.empty_button).performClick();
			enter(null);
		}));
		waitGone(main, "Old.txt");
		assertFalse(disk().files.containsKey(old.fileId));
		// Used size now counts only the restored Keep.txt: binned() wrote its name as content, so
		// "Keep.txt" gives 8 bytes and used size is 8.
		assertEquals(keep.size, disk().usedSize(u.userId));
	}

	@Test
	public void restoreRefusedAndTheBinOfADiskTurnedOff() throws Exception {
		Store.User u = user();
		DiskPaths.DiskFile plan = binned(u, null, "Plan.txt");
		// A live file of the same name in the root makes restoring Plan.txt clash.
		put(u, null, "Plan.txt", "a new plan".getBytes());
		String shared = "Shared " + u.userId + ".txt";
		// An enterprise file binned by this user, with the user's id in its name to tell it apart,
		// gives the fallback bin something to show.
		EntRecycleTest.binned(201L, shared, u.userId);
		MainActivity main = open(u, "Plan.txt");

		// a file of that name is in its folder now
		check(list(main), "Plan.txt");
		assertEquals(main.getString(R.string.errorSameFile), toast(() -> tapText(page(main).getView(), "Restore")));
		// The refused restore leaves the record in the bin.
		assertTrue(plan.deleted);

		// the disk turned off: the bin says so and shows the enterprise's bin instead
		DiskPaths.disable(AppHost.server, u.userId);
		menu(main, "Recycle bin", RecycleFragment.class);
		// With the disk off, the bin first shows the disk-disabled dialog, dismissed here with its
		// enter button.
		waitDialog(R.string.personaldiskdisabled).findViewById(R.id.enter).performClick();
		waitFor(main, shared);
		// Items of the personal bin no longer appear in the list shown.
		assertFalse(names(list(main)).contains("Plan.txt"));
	}
}
