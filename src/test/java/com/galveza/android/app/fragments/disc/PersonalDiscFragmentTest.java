/*
 * Exercises the personal disk screens under Robolectric. Each test seeds folders and files
 * directly into the server store through DiskPaths, logs in, and moves through tabs and grid
 * cells. It then waits for list rows, toasts or dialogs, and finally checks the store's own
 * objects. Every UI helper reads through the static main, so open, a login assignment to main, or
 * another class setting it must come first. HtmlFragmentTest imports these public static helpers.
 * Names carry System.nanoTime so tests sharing one store do not collide.
 */
package com.galveza.android.app.fragments.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.chat.ChatUi;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.widget.MenuBar;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;

import standin.DiskPaths;
import standin.Store;

/**
 * The personal disk as bob uses it: browsing folders page by page with thumbnails, the files by
 * category, creating, renaming, moving, deleting and searching; the disk turned off by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDiscFragmentTest {

	/**
	 * Static, so it survives from one test to the next; each test reassigns it by logging in
	 * before any view helper runs, and other test classes assign it the same way.
	 */
	public static MainActivity main;

	/** Logs in as bob and opens the bottom-bar tab, then the grid cell. */
	public static void open(int tab, int cell) throws Exception {
		// The activity the login returns becomes the root for every later page, view and list
		// lookup.
		main = AppHost.login("bob", "bob12345");
		go(tab, cell);
	}

	/** Opens the bottom-bar tab, then the grid cell. */
	public static void go(int tab, int cell) throws Exception {
		((MenuBar) view(R.id.bottom_selectMenuBar)).getChildMenuViewAt(tab).performClick();
		// The grid belongs to the page the tab click brings up, so the click is processed before
		// the grid is looked up.
		idle();
		GridView grid = view(R.id.gridview);
		// The cell index serves as both position and id, with no item view passed.
		grid.performItemClick(null, cell, cell);
		idle();
	}

	/**
	 * Looked up afresh on each call because every navigation replaces the fragment in the main
	 * container; holding an old one would read a page no longer shown.
	 */
	public static Fragment page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(int id) {
		// Unchecked cast to whatever type the caller assigns; a wrong id yields null, and a wrong
		// type only fails at the call site with a ClassCastException.
		return (T) page().getView().findViewById(id);
	}

	public static void idle() throws Exception {
		// The condition is already true, so the only effect is whatever AppHost.waitUntil does
		// before its first check; it is called after every click so the next lookup follows that.
		AppHost.waitUntil("the app", () -> true);
	}

	public static ListView list() {
		// The adapter and the row views live on the ListView inside the pull-to-refresh wrapper,
		// not on the wrapper itself.
		return ((PullToRefreshListView) view(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	/** The names of the list's rows, folders first. */
	public static List<String> rows() {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list().getAdapter();
		// A null adapter, before anything has loaded, gives an empty list instead of failing, so
		// waitRows can poll this from the start.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Items that are neither folders nor files are left out, so sizes such as 100 or 103
			// count folders and files only.
			if (o instanceof FolderDTO) {
				names.add(((FolderDTO) o).getName());
			} else if (o instanceof FileDTO) {
				names.add(((FileDTO) o).getName());
			}
		}
		return names;
	}

	/** The list position of the row of that name. */
	public static int row(String name) {
		ListAdapter a = list().getAdapter();
		// Unlike rows, this needs an adapter to be set. It returns the first match, so with
		// duplicate names the earlier row wins.
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if ((o instanceof FolderDTO && name.equals(((FolderDTO) o).getName()))
					|| (o instanceof FileDTO && name.equals(((FileDTO) o).getName()))) {
				return i;
			}
		}
		// Listing the current rows in the failure shows what the list held when the lookup missed.
		throw new AssertionError("no row " + name + " in " + rows());
	}

	public static void tap(String name) throws Exception {
		int position = row(name);
		// The row's list position doubles as the id of the click, as in go.
		list().performItemClick(null, position, position);
		idle();
	}

	public static void waitRows(String what, java.util.function.Predicate<List<String>> cond) throws Exception {
		// The rows are read again at every check, so the predicate always sees the adapter as it
		// stands then.
		AppHost.waitUntil(what, () -> cond.test(rows()));
	}

	/** The row's view, scrolled into sight. */
	public static View rowView(String name) throws Exception {
		int position = row(name);
		// A ListView only has child views for visible rows, so the row is scrolled into view
		// first.
		list().setSelection(position);
		idle();
		// Child indexes count from the first visible row. For example, row 40 with row 35 first
		// visible is child 5.
		return list().getChildAt(position - list().getFirstVisiblePosition());
	}

	/** Ticks the row's box, as a user selects it for the toolbar. */
	public static void select(String name) throws Exception {
		// Clicks the checkbox inside the row, whereas tap clicks the list item itself.
		rowView(name).findViewById(R.id.checkbox).performClick();
		idle();
	}

	/** A cell of the bottom toolbar: 0 all, 1 download, 2 share, 3 rename, 4 more. */
	public static void tool(int index) throws Exception {
		((MenuBar) view(R.id.bottom_toolsBar)).getChildMenuViewAt(index).performClick();
		idle();
	}

	/** Clicks a view of the dialog on top. */
	public static void inDialog(int id) throws Exception {
		// getLatestDialog is the most recently shown dialog, so this must follow the click that
		// opened it; with no dialog shown the lookup fails on null.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Types into the dialog's name field and confirms. */
	public static void enter(String text) throws Exception {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText(text);
		// Confirming is left to the app's own checks even for empty text, which folderNamesRefused
		// relies on.
		inDialog(R.id.enter);
	}

	public static void waitToast(int id) throws Exception {
		String text = main.getString(id);
		// Only the latest toast is compared, so a matching toast from earlier still counts unless
		// a newer one replaced it; tests that need a clean slate call ShadowToast.reset first.
		AppHost.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) {
			// Anything that is not a DiskPaths.Folder is cast to DiskFile, so a list holding other
			// types fails here with a ClassCastException.
			names.add(o instanceof DiskPaths.Folder ? ((DiskPaths.Folder) o).name : ((DiskPaths.DiskFile) o).name);
		}
		return names;
	}

	public static Store.User bob() {
		// Looked up by name in the live store on each call, so changes made by other steps to that
		// record are seen.
		return AppHost.server.store.userByName("bob");
	}

	public static DiskPaths.Disk disk() {
		// Built from AppHost.server on each call, so AppHost.start or user must have run before
		// it.
		return DiskPaths.of(AppHost.server.store);
	}

	/** A file of bob's on the stand-in, as another of his devices would have put it there. */
	public static DiskPaths.DiskFile put(Long folderId, String name, byte[] content) throws Exception {
		// Same as the overload below, for the seeded account.
		return put(bob(), folderId, name, content);
	}

	public static DiskPaths.DiskFile put(Store.User u, Long folderId, String name, byte[] content) throws Exception {
		// addFile takes a File together with the MD5 of the same bytes, so the content is written
		// to a temporary file first.
		File f = File.createTempFile("put", ".part");
		Files.write(f.toPath(), content);
		return disk().addFile(u, folderId, name, f, DiskPaths.md5(content));
	}

	/** A new user of the seed's enterprise (password secret1) with a personal disk of 100 MB. */
	public static Store.User user() throws Exception {
		// The account goes straight into the store's users map, with no sign-up flow; entId 1
		// places it in the seed's enterprise.
		Store store = AppHost.start().store;
		Store.User u = new Store.User();
		// The next store id makes both the user id and the user name unique, e.g. id 57 gives
		// disk57.
		u.userId = store.nextId();
		u.entId = 1;
		u.userName = "disk" + u.userId;
		u.password = "secret1";
		u.realName = "Dana " + u.userId;
		// 102400 is 100 × 1024, matching the 100 MB of the javadoc when counted in kilobytes.
		u.diskSize = 102400;
		store.users.put(u.userId, u);
		return u;
	}

	public static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image encoded as PNG, so the bytes decode as a real picture of width w and
		// height h, which the thumbnail and avatar checks need.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void browseFoldersPageByPageWithThumbnails() throws Exception {
		AppHost.start();
		// nanoTime keeps the folder name unique among tests that share one store.
		String name = "Trip " + System.nanoTime();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, name);
		put(folder.folderId, "a beach.png", png(400, 300));
		// One picture plus 102 notes makes 103 entries, three more than the first page of 100 the
		// test waits for.
		for (int i = 0; i < 102; i++) {
			put(folder.folderId, String.format("note %03d.txt", i), ("note " + i).getBytes());
		}

		open(1, 1);
		waitRows("the root", r -> r.contains(name));
		// The texts dump in the failure message shows what the page displayed instead of the
		// My_documents title.
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.My_documents)));

		tap(name);
		waitRows("the first page", r -> r.size() == 100);
		// The picture is expected first; after paging, note 101 is expected last, at index 102 of
		// 103.
		assertEquals("a beach.png", rows().get(0));

		AppHost.waitUntil("the second page", () -> {
			// The scroll sits inside the condition, so it repeats at every check until the second
			// page loads and the rows reach 103.
			list().scrollListBy(list().getHeight());
			return rows().size() == 103;
		});
		assertEquals("note 101.txt", rows().get(102));

		list().setSelection(0);
		// The thumbnail counts as loaded once the icon's background has become a BitmapDrawable;
		// the check first needs more than one child view.
		AppHost.waitUntil("the thumbnail", () -> list().getChildCount() > 1
				&& list().getChildAt(1).findViewById(R.id.icon).getBackground() instanceof BitmapDrawable);

		view(R.id.return_button).performClick();
		// Fewer than 100 rows tells the root apart from the folder's first page, which also held
		// the name's row count of 100.
		waitRows("the root again", r -> r.contains(name) && r.size() < 100);
	}

	@Test
	public void createFolder() throws Exception {
		AppHost.start();
		String name = "Plans " + System.nanoTime();
		open(1, 2);
		view(R.id.add_folder_layout).performClick();
		enter(name);
		waitToast(R.string.add_folder_sucess);
		waitRows("the new folder", r -> r.contains(name));
		// Checked in the store's root, the null parent, as well as in the list, so the folder
		// exists on the server and not just on screen.
		assertTrue(names(disk().foldersIn(bob().userId, null)).contains(name));
	}

	@Test
	public void folderNamesRefused() throws Exception {
		AppHost.start();
		String name = "Taken " + System.nanoTime();
		disk().createFolder(bob(), null, name);
		open(1, 2);
		// Counted after opening, so a folder created by any refused attempt would raise it.
		int before = disk().foldersIn(bob().userId, null).size();

		view(R.id.add_folder_layout).performClick();
		// An empty name is refused with its own message.
		enter("");
		waitToast(R.string.name_not_null);

		view(R.id.add_folder_layout).performClick();
		// The name of a built-in folder is refused with same_folder.
		enter(main.getString(R.string.My_music));
		waitToast(R.string.same_folder);

		view(R.id.add_folder_layout).performClick();
		// The name of a folder that already exists is refused with errorSameFolder, a different
		// message from the built-in case.
		enter(name);
		waitToast(R.string.errorSameFolder);
		// An unchanged count shows that none of the three attempts created a folder.
		assertEquals(before, disk().foldersIn(bob().userId, null).size());
	}

	@Test
	public void renameFileAndFolder() throws Exception {
		AppHost.start();
		long n = System.nanoTime();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Drafts " + n);
		DiskPaths.DiskFile file = put(folder.folderId, "draft.txt", "text".getBytes());
		open(1, 1);
		waitRows("the root", r -> r.contains(folder.name));
		tap(folder.name);
		waitRows("the folder", r -> r.contains("draft.txt"));

		select("draft.txt");
		// Tool 3 is rename, per tool's javadoc.
		tool(3);
		// The dialog offers the name without its extension; the typed name gets .txt back, so
		// draft becomes final.txt.
		assertEquals("draft", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).getText().toString());
		enter("final");
		waitToast(R.string.rename_sucess);
		waitRows("the new file name", r -> r.contains("final.txt"));
		// The store's own file object is read, so the rename reached the server's record.
		assertEquals("final.txt", file.name);

		view(R.id.return_button).performClick();
		waitRows("the root", r -> r.contains(folder.name));
		select(folder.name);
		tool(3);
		enter("Done " + n);
		waitRows("the new folder name", r -> r.contains("Done " + n));
		assertEquals("Done " + n, folder.name);
	}

	/** A folder's page (links off, so its menu stays) renames the folder to the name as typed. */
	@Test
	public void renameFolderFromItsPage() throws Exception {
		Store.User u = user();
		// Links off keeps the folder page's menu, as the javadoc notes.
		u.personalLinkEnabled = false;
		DiskPaths.Folder folder = disk().createFolder(u, null, "Trips");
		main = AppHost.login(u.userName, "secret1");
		EntDiskSteps.openPersonal(main, "Trips");
		EntDiskSteps.select(main, "Trips", "Shares");
		EntDiskSteps.waitPage(main, OperatFileFragment.class);
		assertTrue(view(R.id.bottom_toolsBar).isShown());
		view(R.id.bottom_toolsBar).findViewById(6).performClick();
		// Read before typing, so the last assertion checks what the dialog first offered.
		String shown = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).getText().toString();
		enter("Journeys");
		// showedToast matches any toast shown so far, not only the latest.
		AppHost.waitUntil("the rename", () -> ShadowToast.showedToast(main.getString(R.string.rename_sucess)));
		assertEquals("Journeys", folder.name);
		assertEquals("Trips", shown);
	}

	@Test
	public void moveFileToFolder() throws Exception {
		AppHost.start();
		long n = System.nanoTime();
		DiskPaths.Folder from = disk().createFolder(bob(), null, "Inbox " + n);
		DiskPaths.Folder to = disk().createFolder(bob(), null, "Archive " + n);
		DiskPaths.DiskFile file = put(from.folderId, "bill.pdf", "%PDF".getBytes());
		open(1, 1);
		waitRows("the root", r -> r.contains(from.name));
		tap(from.name);
		waitRows("the folder", r -> r.contains("bill.pdf"));

		select("bill.pdf");
		// Tool 4 is more; the middle entry of its dialog starts the move.
		tool(4);
		inDialog(R.id.mid_dialog_layout);
		waitRows("the root to pick from", r -> r.contains(to.name));
		tap(to.name);
		// After opening the target folder, the add-folder control confirms the move into it.
		view(R.id.add_folder_layout).performClick();
		waitToast(R.string.move_success);
		waitRows("the moved file", r -> r.contains("bill.pdf"));
		// The store's file record must now point at the target folder.
		assertEquals(Long.valueOf(to.folderId), file.folderId);
	}

	@Test
	public void deleteToRecycleBin() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Old " + System.nanoTime());
		DiskPaths.DiskFile file = put(folder.folderId, "old.txt", "old".getBytes());
		put(folder.folderId, "keep.txt", "keep".getBytes());
		open(1, 1);
		waitRows("the root", r -> r.contains(folder.name));
		tap(folder.name);
		waitRows("the folder", r -> r.contains("old.txt"));

		select("old.txt");
		tool(4);
		// The top entry of the more dialog is delete, and enter confirms it.
		inDialog(R.id.top_dialog_layout);
		inDialog(R.id.enter);
		waitToast(R.string.delete_sucess);
		// Exactly one row, keep.txt, must remain.
		waitRows("the file gone", r -> r.equals(java.util.Arrays.asList("keep.txt")));
		// The record stays in the store, marked deleted, which is what the recycle bin relies on.
		assertTrue(file.deleted);
	}

	@Test
	public void searchFromHomePage() throws Exception {
		AppHost.start();
		String key = "needle" + System.nanoTime();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Hay " + key);
		put(folder.folderId, "big " + key + ".txt", "x".getBytes());
		// One match inside a folder and one in the root, both holding the key, so exactly two hits
		// are expected.
		put(null, "other " + key + ".doc", "x".getBytes());
		// No tab is opened, because the search field is on the page shown right after login.
		main = AppHost.login("bob", "bob12345");
		((EditText) view(R.id.search_edit)).setText(key);
		view(R.id.search_button).performClick();
		waitRows("the hits", r -> r.size() == 2);
		assertTrue(rows().contains("big " + key + ".txt"));
	}

	@Test
	public void filesByCategory() throws Exception {
		AppHost.start();
		long n = System.nanoTime();
		put(null, "report " + n + ".docx", "d".getBytes());
		put(null, "sheet " + n + ".xlsx", "s".getBytes());
		put(null, "photo " + n + ".png", png(8, 8));
		open(0, 4);
		waitRows("the documents", r -> r.contains("report " + n + ".docx") && r.contains("sheet " + n + ".xlsx"));
		// The picture is not a document, so it must not be listed.
		assertFalse(rows().contains("photo " + n + ".png"));

		((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(2).performClick();
		idle();
		assertTrue(rows().contains("sheet " + n + ".xlsx"));
		assertFalse(rows().contains("report " + n + ".docx"));

		// Added after the category was first shown, so go opens it again and the list is fetched
		// anew.
		put(null, "memo " + n + ".amr", "m".getBytes());
		go(0, 2);
		((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(2).performClick();
		waitRows("the recording", r -> r.contains("memo " + n + ".amr"));

		put(null, "tone " + n + ".mid", "t".getBytes());
		go(0, 2);
		((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(3).performClick();
		waitRows("the ringtone", r -> r.contains("tone " + n + ".mid"));
	}

	@Test
	public void diskTurnedOffByTheServer() throws Exception {
		// A fresh user, so turning the disk off leaves the shared seeded account untouched for
		// other tests.
		Store.User u = user();
		put(u, null, "Notes.txt", "notes".getBytes());
		main = AppHost.login(u.userName, "secret1");
		EntDiskSteps.openPersonal(main, "Notes.txt");
		// The server's notice that the disk is off goes over this push connection, so it must
		// exist first.
		AppHost.waitUntil("the push channel", () -> !AppHost.server.connections(u.userId).isEmpty());

		// Cleared so waitToast cannot match a toast shown before the disable.
		ShadowToast.reset();
		DiskPaths.disable(AppHost.server, u.userId);
		AppHost.waitDialog(R.string.personaldiskdisabled).findViewById(R.id.enter).performClick();
		waitToast(R.string.personaldiskdisabled);
		EntDiskSteps.waitPage(main, EnterpriseDiscFragment.class);
		// The locally stored user must also record the disk as off.
		assertFalse(UserPreferences.getUserDTO().isDiskEnabled());
		// the right menu no longer offers the personal disk
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.selectmenubar);
		// Only the row labelled self_files is checked; rows without a text view are skipped.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.text);
			if (text != null && main.getString(R.string.self_files).contentEquals(text.getText())) {
				assertEquals(View.GONE, rows.getChildAt(i).getVisibility());
			}
		}
	}

	@Test
	public void refreshAFolderAfterTheDiskWasTurnedOffUntold() throws Exception {
		// a refresh the server refuses as the disk is off (no push came) brings the exit dialog
		Store.User u = user();
		DiskPaths.Folder folder = disk().createFolder(u, null, "Work");
		put(u, folder.folderId, "plan.txt", "plan".getBytes());
		main = AppHost.login(u.userName, "secret1");
		EntDiskSteps.tap(EntDiskSteps.openPersonal(main, "Work"), "Work");
		EntDiskSteps.waitFor(main, "plan.txt");

		// Changed only in the store, with no push, so the app can learn of it only from the
		// refused refresh.
		u.diskEnabled = false;
		// The pull gesture on the list triggers the refresh that the server refuses.
		ChatUi.pull(page(), R.id.pulltorefreshlistview);
		AppHost.waitDialog(R.string.personaldiskdisabled).findViewById(R.id.enter).performClick();
		EntDiskSteps.waitPage(main, EnterpriseDiscFragment.class);
	}
}
