package com.galveza.android.app.fragments.disc;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;
import com.evberia.gx.oatos.R;

import standin.EntDiskPaths;

/**
 * The enterprise disk's jobs, from the right menu's row: browsing with the folders' permissions,
 * a new folder, rename, delete to the recycle bin, move, copy, copying personal files to it and
 * search; then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDiscFragmentTest {

	@Test
	public void browsesTheFoldersTheUserMaySee() throws Exception {
		MainActivity main = login("bob");
		menu(main, "Enterprise disk", EnterpriseDiscFragment.class);
		ListView list = waitFor(main, "Engineering");
		List<String> root = names(list);
		// The root lists folders the user may see and omits Management, which they may not.
		assertTrue(root.toString(), root.contains("share") && root.contains("Archive"));
		assertFalse(root.toString(), root.contains("Management"));
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Shared"));
		// Opening Engineering loads its contents, and the wait ends once its file appears.
		tap(list, "Engineering");
		waitFor(main, "Build notes.txt");
	}

	/** Ticks the item and taps the toolbar's item with that text. */
	/** Ticks the item, opens the toolbar's "More" and taps the dialog's row. */
	static void more(MainActivity main, String item, int row) {
		// dialog() is the dialog opened by "More"; row is the layout id of the job to run.
		select(main, item, "More");
		dialog().findViewById(row).performClick();
	}

	@Test
	public void createsAFolder() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "New folder test", 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "New folder test");
		tap(list(main), "New folder test");
		// Folder pages open asynchronously. The new-folder control appears only where the folder
		// allows creation; contrast the Archive check below.
		AppHost.waitUntil("the folder", () -> page(main).getView().findViewById(R.id.add_folder_layout).isShown());
		page(main).getView().findViewById(R.id.add_folder_layout).performClick();
		// toast gives back the toast text shown while its action runs; enter types into the dialog
		// and confirms.
		assertEquals("Folder created.", toast(() -> enter("Drafts")));
		waitFor(main, "Drafts");
		assertEquals("[Drafts]", disk().names(in.folderId).toString());
		// The newest history entry records the operation, the folder's name and the user's full
		// name.
		EntDiskPaths.History h = disk().history.get(disk().history.size() - 1);
		assertEquals("NewFolder Drafts Bob Turner", h.operation + " " + h.name + " " + h.userName);
	}

	@Test
	public void renamesAFile() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Rename test", 102L);
		EntDiskPaths.EntFile file = disk().addFile(in.folderId, "Draft.txt", "a draft".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Rename test", "Draft.txt");
		more(main, "Draft.txt", R.id.up_dialog_layout);
		// The rename dialog is filled with the name without its extension.
		assertEquals("Draft", ((android.widget.EditText) dialog().findViewById(R.id.dialog_edit)).getText().toString());
		assertEquals("Renamed.", toast(() -> enter("Final")));
		waitFor(main, "Final.txt");
		assertEquals("Final.txt", file.name);
		// The rename raises the file's version to 2.
		assertEquals(2, file.version);
	}

	@Test
	public void deletesToTheRecycleBin() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Delete test", 102L);
		EntDiskPaths.EntFile file = disk().addFile(in.folderId, "Old.txt", "old".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Delete test", "Old.txt");
		more(main, "Old.txt", R.id.top_dialog_layout);
		// enter(null) confirms the delete dialog without typing anything.
		assertEquals("Deleted.", toast(() -> enter(null)));
		waitGone(main, "Old.txt");
		// The file stays in the files map with a deletion time set: it goes to the recycle bin
		// rather than being removed.
		assertTrue(file.deletedTime != null);
		assertEquals(disk().files.get(file.fileId), file);
	}

	@Test
	public void movesAFileIntoAFolder() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Move test", 102L);
		EntDiskPaths.Folder target = disk().addFolder(in.folderId, "Target", 102L);
		EntDiskPaths.EntFile file = disk().addFile(in.folderId, "Report.txt", "report".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Move test", "Report.txt");
		more(main, "Report.txt", R.id.down_dialog_layout);
		// In the move picker, tapping Target opens it; the empty list shows the picker is inside
		// Target before move_button is pressed.
		tap(list(main), "Target");
		AppHost.waitUntil("the target", () -> names(list(main)).isEmpty());
		assertEquals("Moved.", toast(() -> page(main).getView().findViewById(R.id.move_button).performClick()));
		assertEquals(target.folderId, file.folderId);
	}

	/** The folder being moved, listed anew, is not entered as its own target. */
	@Test
	public void refusesToEnterTheFolderBeingMoved() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Move self test", 102L);
		assertTrue(disk().addFolder(in.folderId, "Self", 102L).folderId > 127);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Move self test", "Self");
		more(main, "Self", R.id.down_dialog_layout);
		// up and back in, so the rows are new ones from the server
		page(main).getView().findViewById(R.id.return_button).performClick();
		tap(waitFor(main, "Move self test"), "Move self test");
		ListView list = waitFor(main, "Self");
		// Tapping the folder being moved gives a refusal, and the list stays on its parent with
		// the same rows.
		assertEquals("You cannot open a folder you are moving.", toast(() -> tap(list, "Self")));
		assertEquals("[Self]", names(list).toString());
	}

	@Test
	public void copiesAFileIntoAFolder() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Copy test", 102L);
		EntDiskPaths.Folder target = disk().addFolder(in.folderId, "Copies", 102L);
		disk().addFile(in.folderId, "Sheet.txt", "sheet".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Copy test", "Sheet.txt");
		more(main, "Sheet.txt", R.id.mid_dialog_layout);
		tap(list(main), "Copies");
		AppHost.waitUntil("the target", () -> names(list(main)).isEmpty());
		assertEquals("Copied.", toast(() -> page(main).getView().findViewById(R.id.move_button).performClick()));
		waitFor(main, "Sheet.txt");
		// A copy leaves the original in place, so "Sheet.txt" is in both folders.
		assertEquals("[Sheet.txt]", disk().names(target.folderId).toString());
		assertEquals("[Copies, Sheet.txt]", disk().names(in.folderId).toString());
	}

	@Test
	public void copiesAPersonalFileToTheEnterpriseDisk() throws Exception {
		EntDiskPaths.Folder target = disk().addFolder(202L, "From personal", 102L);
		personalFile("Minutes.txt");
		MainActivity main = login("bob");
		openPersonal(main, "Minutes.txt");
		// In the personal disk, this row opens the enterprise disk as a picker for the copy
		// target.
		more(main, "Minutes.txt", R.id.down_dialog_layout);
		waitPage(main, EnterpriseDiscFragment.class);
		tap(waitFor(main, "Engineering"), "Engineering");
		tap(waitFor(main, "From personal"), "From personal");
		AppHost.waitUntil("the target", () -> names(list(main)).isEmpty());
		assertEquals("Copied to the shared disk.", toast(() -> page(main).getView().findViewById(R.id.move_button).performClick()));
		assertEquals("[Minutes.txt]", disk().names(target.folderId).toString());
	}

	@Test
	public void searchesTheFilesTheUserMayRead() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Search test", 102L);
		disk().addFile(in.folderId, "Quarterly figures.txt", "q".getBytes(), 102L);
		// A second match in another folder, added for another user, must stay out of the results.
		disk().addFile(203L, "Quarterly salaries.txt", "s".getBytes(), 101L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering");
		((android.widget.EditText) page(main).getView().findViewById(R.id.search_edit)).setText("quarterly");
		page(main).getView().findViewById(R.id.search_button).performClick();
		waitFor(main, "Quarterly figures.txt");
		assertEquals("[Quarterly figures.txt]", names(list(main)).toString());
	}

	/** Taps the toolbar's "More" and the dialog's row, for the items ticked. */
	static void moreRow(MainActivity main, int row) {
		// Ticks nothing itself; it acts on whatever check has already ticked.
		tapText(page(main).getView(), "More");
		dialog().findViewById(row).performClick();
	}

	@Test
	public void refusesWhatTheFolderDoesNotAllow() throws Exception {
		disk().addFolder(204L, "Old things", 101L);
		EntDiskPaths.EntFile plan = disk().files.get(303L);
		MainActivity main = login("bob");
		openEnt(main, "Archive", "Old plan.txt");
		// Archive gives no new-folder control.
		assertFalse(page(main).getView().findViewById(R.id.add_folder_layout).isShown());
		// one item: the screen refuses by the folder's permission
		check(list(main), "Old plan.txt");
		// With one item ticked, the screen refuses both jobs itself, without opening a dialog.
		assertEquals("You may not delete here.", toast(() -> moreRow(main, R.id.top_dialog_layout)));
		assertEquals("You may not rename items here.", toast(() -> moreRow(main, R.id.up_dialog_layout)));
		// two items: the server refuses
		check(list(main), "Old things");
		// With two items ticked, the delete reaches the server, which refuses it after the dialog
		// is confirmed.
		assertEquals("You do not have permission to do this.", toast(() -> {
			moreRow(main, R.id.top_dialog_layout);
			enter(null);
		}));
		// Neither item gets a deletion time, so nothing was deleted.
		assertEquals(null, plan.deletedTime);
		assertEquals(null, disk().folders.get(204L).deletedTime);
	}

	@Test
	public void refusesANameTakenInTheFolder() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Same name test", 102L);
		disk().addFolder(in.folderId, "Drafts", 102L);
		disk().addFile(in.folderId, "Plan.txt", "p".getBytes(), 102L);
		disk().addFile(in.folderId, "Notes.txt", "n".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Same name test", "Notes.txt");
		page(main).getView().findViewById(R.id.add_folder_layout).performClick();
		// "drafts" clashes with the existing "Drafts", so folder names clash regardless of case.
		assertEquals("A folder with this name already exists here.", toast(() -> enter("drafts")));
		more(main, "Notes.txt", R.id.up_dialog_layout);
		// Renaming to "Plan" keeps the extension, giving "Plan.txt", which already exists.
		assertEquals("An item with this name already exists.", toast(() -> enter("Plan")));
		// After both refusals, the folder holds the same three items in the same order.
		assertEquals("[Drafts, Plan.txt, Notes.txt]", disk().names(in.folderId).toString());
	}
}
