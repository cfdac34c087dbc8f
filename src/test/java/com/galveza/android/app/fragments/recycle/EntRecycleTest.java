/*
 * Checks the enterprise recycle bin. Files are binned by marking their store records deleted. The
 * bin is then opened from the right menu and switched to its enterprise view through the title's
 * grid. Restore, delete forever and empty run from the UI. Each is checked against the records,
 * the folder listing and the content files on disk.
 */
package com.galveza.android.app.fragments.recycle;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.GridView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.MainActivity;

import standin.EntDiskPaths;

/**
 * The enterprise recycle bin, from the right menu's row and the title's switch to it: restore,
 * delete for good, and emptying it (the administrator's).
 */
@RunWith(RobolectricTestRunner.class)
public class EntRecycleTest {

	/** An item put in the bin by the user. */
	static EntDiskPaths.EntFile binned(long folderId, String name, long userId) throws Exception {
		// The record stays in the disk's files; setting deletedTime and deletedBy is what puts it
		// in the bin.
		EntDiskPaths.EntFile f = disk().addFile(folderId, name, name.getBytes(), userId);
		f.deletedTime = System.currentTimeMillis();
		f.deletedBy = userId;
		return f;
	}

	/** Opens the recycle bin and switches it to the enterprise bin. */
	static MainActivity open(String user, String item) throws Exception {
		MainActivity main = login(user);
		menu(main, "Recycle bin", RecycleFragment.class);
		// Tapping the title shows a grid of bins; item 0 switches to the enterprise one.
		page(main).getView().findViewById(R.id.titlebar_clickLayout).performClick();
		GridView grid = (GridView) page(main).getView().findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		// Waiting for the item confirms both the switch and that the list has loaded.
		waitFor(main, item);
		return main;
	}

	@Test
	public void restoresAndDeletesForGood() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Bin test", 102L);
		EntDiskPaths.EntFile keep = binned(in.folderId, "Keep.txt", 102L);
		EntDiskPaths.EntFile drop = binned(in.folderId, "Drop.txt", 102L);
		MainActivity main = open("bob", "Keep.txt");
		// The empty button stays hidden for this user; the second test shows it for the
		// administrator.
		assertFalse(page(main).getView().findViewById(R.id.empty_button).isShown());
		check(list(main), "Keep.txt");
		assertEquals("Restored.", toast(() -> tapText(page(main).getView(), "Restore")));
		waitGone(main, "Keep.txt");
		assertNull(keep.deletedTime);
		// Only Keep.txt is listed in the folder, since Drop.txt still has its deletedTime set.
		assertEquals("[Keep.txt]", disk().names(in.folderId).toString());
		check(list(main), "Drop.txt");
		assertEquals("Deleted forever.", toast(() -> {
			tapText(page(main).getView(), "Delete forever");
			// Delete forever asks for confirmation first; the toast follows the enter tap.
			enter(null);
		}));
		waitGone(main, "Drop.txt");
		assertFalse(disk().files.containsKey(drop.fileId));
		// The content file on disk is removed too, not just the record.
		assertFalse(drop.content.exists());
	}

	@Test
	public void theAdministratorEmptiesIt() throws Exception {
		EntDiskPaths.EntFile trash = binned(201L, "Trash.txt", 103L);
		MainActivity main = open("alice", "Trash.txt");
		assertEquals("Recycle bin emptied.", toast(() -> {
			page(main).getView().findViewById(R.id.empty_button).performClick();
			enter(null);
		}));
		waitGone(main, "Trash.txt");
		assertFalse(disk().files.containsKey(trash.fileId));
		// Emptying clears more than Trash.txt: no record left in the store may keep a deletedTime.
		for (EntDiskPaths.EntFile f : disk().files.values()) {
			assertTrue(f.name, f.deletedTime == null);
		}
	}
}
