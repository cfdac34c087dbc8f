/*
 * Robolectric tests drive the text reader through the app host. Each test stores files on the
 * personal or enterprise disk, opens one by tapping its row, and then acts on the reader by
 * dispatching touch events to the page or clicking cells of its menu bar and buttons of its
 * dialogs. Results are checked through toasts, the percent label, the "config" shared preferences,
 * and the disk and link stores. Most helpers end by idling the looper or waiting on the host, so a
 * test can assert right after calling one.
 */
package com.galveza.android.app.ui.txt;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.widget.MenuBar;

import standin.DiskPaths;
import standin.EntDiskPaths;
import standin.LinkPaths;

/**
 * The text reader opened from the personal disk: paging by swiping, and its own menu's rename and
 * delete, which act on the file in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTxtActivityTest {

	/** Logs in, opens the folder and the file in it, and gives the reader. */
	static Activity openReader(DiskPaths.Folder folder, String name) throws Exception {
		DownLoadFileFragmentTest.openFolder(folder, name);
		// Tapping the row by its name is what launches the reader, so the folder's listing has to
		// be open first.
		tap(name);
		return AppHost.next();
	}

	/** Swipes across the page from one x to another, then lets the page turn finish. */
	static void swipe(Activity reader, int fromX, int toX) throws Exception {
		// The page view is taken as the first child of the reader layout, so the cast fails if
		// another view is placed first.
		PageWidget page = (PageWidget) ((ViewGroup) reader.findViewById(R.id.readlayout)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The gesture runs at a fixed y of 200. With fromX 50 and toX 300, the int steps put the
		// four moves at x 112, 175, 237 and 300, each 20 ms apart, and the up arrives at 100 ms.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 4; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		// Idling the main looper for two seconds of virtual time lets the page turn finish before
		// the caller reads the label or the preferences.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Reads the progress label the reader shows, such as "0%".
	 */
	static String percent(Activity reader) {
		return ((TextView) reader.findViewById(R.id.cur_percent_text)).getText().toString();
	}

	/** Taps a cell of the reader's menu: for a personal file 0 download, 1 open with, 2 delete, 3 rename. */
	static void menu(Activity reader, int index) throws Exception {
		((MenuBar) reader.findViewById(R.id.bottom_toolsBar)).getChildMenuViewAt(index).performClick();
		AppHost.waitUntil("the menu", () -> true);
	}

	static void waitToast(Activity reader, int id) throws Exception {
		String text = reader.getString(id);
		// Only the latest toast is compared against the resolved string.
		AppHost.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pagesThroughTheText() throws Exception {
		AppHost.start();
		// The nanoTime suffix gives each run a distinct folder name.
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Books " + System.nanoTime());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			// Each line is 23 characters with its newline, so the 300 lines make 6900 characters.
			text.append(String.format("Line %03d of the story.\n", i));
		}
		put(folder.folderId, "story.txt", text.toString().getBytes());
		Activity reader = openReader(folder, "story.txt");
		String filePath = reader.getIntent().getStringExtra("filePath");
		assertEquals("0%", percent(reader));

		// on the first page there is none before it
		ShadowToast.reset();
		// Swiping right, from x 50 to 300, asks for the previous page, which the first page does
		// not have.
		swipe(reader, 50, 300);
		waitToast(reader, R.string.first_page);
		assertEquals("0%", percent(reader));

		// Swiping left turns forward, and the reader stores the new page's start offset under the
		// file path plus "begin".
		swipe(reader, 300, 50);
		int begin = reader.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(filePath + "begin", 0);
		assertTrue(begin > 0 && begin < text.length() / 2);
		// The next page must start at a line, so the break falls between whole lines; on failure
		// the message shows the remaining text.
		assertTrue(text.substring(begin), text.substring(begin).startsWith("Line "));
		// The label is begin over the total length, rounded: a begin of 690 gives 690 * 100 / 6900
		// = 10%.
		assertEquals(Math.round(begin * 100.0 / text.length()) + "%", percent(reader));

		swipe(reader, 50, 300);
		// A default of -1 shows that going back wrote 0 rather than leaving the key missing.
		assertEquals(0, reader.getSharedPreferences("config", Context.MODE_PRIVATE).getInt(filePath + "begin", -1));
		assertEquals("0%", percent(reader));
	}

	@Test
	public void renameAndDeleteFromItsMenu() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Drafts " + System.nanoTime());
		// The returned record is the cloud-side file, whose name and deleted fields show what the
		// reader did to it.
		DiskPaths.DiskFile file = put(folder.folderId, "draft.txt", "draft".getBytes());
		put(folder.folderId, "taken.txt", "taken".getBytes());
		Activity reader = openReader(folder, "draft.txt");

		// an empty name, a name another file has: refused, the name stays
		menu(reader, 3);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("");
		// An empty name is refused with a toast, and the dialog is reopened from the menu before
		// each try.
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		waitToast(reader, R.string.name_not_null);
		menu(reader, 3);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("taken");
		// The dialog edits the name without its extension, so "taken" clashes with taken.txt.
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		waitToast(reader, R.string.errorSameName);
		assertEquals("draft.txt", file.name);

		menu(reader, 3);
		EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit);
		assertEquals("draft", name.getText().toString());
		// The extension is kept, so "final" becomes "final.txt".
		name.setText("final");
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		waitToast(reader, R.string.rename_sucess);
		assertEquals("final.txt", file.name);
		// The reader's visible texts must now show the new name; they are printed on failure.
		assertTrue(AppHost.texts(reader).toString(), AppHost.texts(reader).contains("final.txt"));

		// Cell 2 is delete for a personal file, and its confirm dialog uses the same enter button.
		menu(reader, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		waitToast(reader, R.string.delete_sucess);
		assertTrue(file.deleted);
		// A successful delete closes the reader.
		assertTrue(reader.isFinishing());
		assertFalse(disk().filesIn(bob().userId, folder.folderId).contains(file));
	}

	/** An enterprise text's share makes the file's enterprise link; tapped again, it removes it. */
	@Test
	public void sharesAnEnterpriseFileFromItsMenu() throws Exception {
		EntDiskPaths.Folder in = EntDiskSteps.disk().addFolder(202L, "Text share test", 102L);
		EntDiskPaths.EntFile file = EntDiskSteps.disk().addFile(in.folderId, "memo.txt", "a memo".getBytes(), 102L);
		EntDiskSteps.tap(EntDiskSteps.openEnt(EntDiskSteps.login("bob"), "Engineering", "Text share test", "memo.txt"), "memo.txt");
		Activity reader = AppHost.next();
		// For an enterprise file cell 2 is share, and the same cell removes the link on the second
		// tap.
		menu(reader, 2);
		waitToast(reader, R.string.share_success);
		// The link is looked up in the host's store by the file id.
		assertNotNull(LinkPaths.linkOf(AppHost.start().store, false, file.fileId, null));
		menu(reader, 2);
		waitToast(reader, R.string.del_linkshare_success);
		assertNull(LinkPaths.linkOf(AppHost.start().store, false, file.fileId, null));
	}
}
