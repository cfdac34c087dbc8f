/*
 * Drives bob's personal disk in the app. Files are put straight onto the server's disk with put,
 * the folder is opened through PersonalDiscFragmentTest's listing helpers, and a tap on a row
 * leads to one of four things: a download page, a viewer activity that AppHost.next returns, a
 * page inside the main activity, or a toast. Each DiskFile records the ranges the app asks for in
 * rangesAsked, and the tests count them to tell whether a download ran, finished or stopped.
 * Holding a DiskFile's monitor keeps its download at the first range, so the page can be checked
 * mid-download. Folder and file names carry System.nanoTime so that each test finds only its own
 * rows.
 */
package com.galveza.android.app.fragments;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.idle;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.page;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.png;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.rowView;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitRows;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.app.fragments.html.HtmlFragment;
import com.galveza.android.app.fragments.image.ViewPagerFragment;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import com.galveza.android.app.ui.player.OATOSPlayer;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.filesys.QYFile;
import com.galveza.util.FileUtil;

import standin.DiskPaths;
import standin.ViewerPaths;

/**
 * Opening a file from the personal disk's listing: it is downloaded to the phone's cache with its
 * progress shown, then the viewer its type calls for opens; "open with" hands it to another app.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadFileFragmentTest {

	/** Logs in as bob and opens the folder on his disk, once it lists the file. */
	public static void openFolder(DiskPaths.Folder folder, String file) throws Exception {
		PersonalDiscFragmentTest.open(1, 1);
		// The rows arrive after the listing is asked for, so each tap waits until waitRows sees
		// the name it needs.
		waitRows("the root", r -> r.contains(folder.name));
		tap(folder.name);
		waitRows("the folder", r -> r.contains(file));
	}

	@Test
	public void openTextFile() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Notes " + System.nanoTime());
		// 21 bytes repeated 30000 times gives 630,000 bytes. The download of a file this size asks
		// for more than one range, three in all by the end of the test.
		byte[] text = "A line of the notes.\n".repeat(30000).getBytes();
		DiskPaths.DiskFile file = put(folder.folderId, "notes.txt", text);
		openFolder(folder, "notes.txt");

		// the stand-in reads the file only once the test lets it: the download is under way
		synchronized (file) {
			tap("notes.txt");
			// Exactly one range asked for means the download has started and is being held, so the
			// progress checked below stays at its start.
			AppHost.waitUntil("the first range asked for", () -> file.rangesAsked.size() == 1);
			assertTrue(page() instanceof DownLoadFileFragment);
			assertEquals("notes.txt", ((TextView) view(R.id.filename)).getText().toString());
			// The progress bar's maximum is the file's size in bytes, here 630,000.
			assertEquals(text.length, ((ProgressBar) view(R.id.progressBar)).getMax());
			// The expected text comes from the app's own formatter for 0 of 630,000 bytes, so the
			// check does not depend on that format.
			String progress = FileUtil.uploadProcesString(0, text.length);
			AppHost.waitUntil("the progress", () -> progress.equals(((TextView) view(R.id.progressText)).getText().toString()));
		}
		// Leaving the synchronized block releases the file, so the download can finish; next
		// returns the activity the app starts once it has.
		Activity reader = AppHost.next();
		assertEquals(ReadTxtActivity.class, reader.getClass());
		assertTrue(AppHost.texts(reader).toString(), AppHost.texts(reader).contains("notes.txt"));
		// The filePath extra names the downloaded copy, and its bytes, read through QYFile's
		// native file, must equal what was put.
		assertArrayEquals(text, Files.readAllBytes(new QYFile(reader.getIntent().getStringExtra("filePath")).getNativeFile().toPath()));
		// The whole 630,000 bytes came in three ranges, and once the reader is started the listing
		// page is back in the main content.
		assertEquals(3, file.rangesAsked.size());
		assertTrue(page() instanceof PersonalDiscFragment);
	}

	@Test
	public void openWithAnotherApp() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Plans " + System.nanoTime());
		// An eight-byte file, so the download is short and is not held.
		put(folder.folderId, "plan.txt", "The plan".getBytes());
		// the phone has an app that views text
		ComponentName editor = new ComponentName("org.example.editor", "org.example.editor.View");
		// The activity and its filter, for ACTION_VIEW with the DEFAULT category, the file scheme
		// and text/plain, let the package manager resolve the app's view intent; without them
		// nothing would match.
		shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(editor);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("text/plain");
		shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(editor, filter);
		openFolder(folder, "plan.txt");

		// right_expand opens the row's operations, from which the open_way entry is tapped.
		rowView("plan.txt").findViewById(R.id.right_expand).performClick();
		idle();
		AppHost.tap(PersonalDiscFragmentTest.main, R.string.open_way);
		Intent[] started = new Intent[1];
		// Polls the application's started-activity queue, keeping the first intent found in
		// started[0].
		AppHost.waitUntil("the view intent", () -> (started[0] = shadowOf(AppHost.app()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("text/plain", started[0].getType());
		// The intent's data is a file path to the downloaded copy on the phone, holding the file's
		// bytes.
		assertEquals("The plan", new String(Files.readAllBytes(new File(started[0].getData().getPath()).toPath())));
		// Handing the file to another app leaves the operations page showing.
		assertTrue(page() instanceof OperatFileFragment);
	}

	/** Which viewer each type opens; a type without one; a file already on the phone; a file gone from the server. */
	@Test
	public void viewerForEachType() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Mixed " + System.nanoTime());
		// a.txt is kept so that its ranges can be counted later, and g.txt is kept so that its
		// deleted flag can be toggled.
		DiskPaths.DiskFile txt = put(folder.folderId, "a.txt", "text".getBytes());
		put(folder.folderId, "b.html", "<p>page</p>".getBytes());
		put(folder.folderId, "c.png", png(8, 8));
		put(folder.folderId, "d.pdf", ViewerPaths.pdf("d.pdf"));
		put(folder.folderId, "e.mp3", new byte[64]);
		put(folder.folderId, "f.zip", new byte[64]);
		DiskPaths.DiskFile gone = put(folder.folderId, "g.txt", "gone".getBytes());
		// Waits for g.txt, the last file put, before any tap.
		openFolder(folder, "g.txt");

		tap("a.txt");
		assertEquals(ReadTxtActivity.class, AppHost.next().getClass());
		tap("b.html");
		// HTML and pictures open as pages inside the main activity. The return button brings back
		// the listing, which waitRows confirms before the next tap.
		AppHost.waitUntil("the html page", () -> page() instanceof HtmlFragment);
		view(R.id.return_button).performClick();
		waitRows("the folder again", r -> r.contains("c.png"));
		tap("c.png");
		AppHost.waitUntil("the picture", () -> page() instanceof ViewPagerFragment);
		view(R.id.return_button).performClick();
		waitRows("the folder again", r -> r.contains("d.pdf"));
		tap("d.pdf");
		// The PDF content comes from ViewerPaths.pdf, and it opens in MuPDFActivity.
		assertEquals(MuPDFActivity.class, AppHost.next().getClass());
		// audio and video are played from the phone: not downloaded yet, the player says so
		tap("e.mp3");
		Activity player = AppHost.next();
		assertEquals(OATOSPlayer.class, player.getClass());
		assertTrue(AppHost.texts(player).contains(player.getString(R.string.unDownload)));
		tap("f.zip");
		waitToast(R.string.non_suport_file);
		// Besides the toast, no activity was started for the zip file.
		assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

		// on the phone already: it opens without a download
		tap("a.txt");
		assertEquals(ReadTxtActivity.class, AppHost.next().getClass());
		// Still one range: the four-byte file came in one range the first time, and the second
		// open read the copy already on the phone.
		assertEquals(1, txt.rangesAsked.size());

		// removed from another device meanwhile: the reason shows, the icon tries again
		gone.deleted = true;
		tap("g.txt");
		waitToast(R.string.errorFileDeleted);
		// Cleared before the retry, so the retry can succeed and open the reader.
		gone.deleted = false;
		view(R.id.fileicon).performClick();
		assertEquals(ReadTxtActivity.class, AppHost.next().getClass());
	}

	@Test
	public void cancelADownloadAfterLeavingAndComingBack() throws Exception {
		// back from another app mid-download, the return button still stops the one download
		AppHost.start();
		// Put at the root (a null folder): 11 bytes times 60000 is 660,000 bytes, and the file is
		// tapped straight from the root listing.
		DiskPaths.DiskFile file = put(null, "long " + System.nanoTime() + ".txt", "Some text.\n".repeat(60000).getBytes());
		PersonalDiscFragmentTest.open(1, 1);
		waitRows("the root", r -> r.contains(file.name));
		synchronized (file) {
			tap(file.name);
			AppHost.waitUntil("the first range asked for", () -> file.rangesAsked.size() == 1);
			// The Instrumentation is taken from the activity's private mInstrumentation field, so
			// that pause and resume go through the same lifecycle calls as leaving for another app
			// and coming back.
			Instrumentation instrumentation = ReflectionHelpers.getField(PersonalDiscFragmentTest.main, "mInstrumentation");
			instrumentation.callActivityOnPause(PersonalDiscFragmentTest.main);
			instrumentation.callActivityOnResume(PersonalDiscFragmentTest.main);
			// Lets the work that resume posted run before the return button is pressed.
			idle();
			// Pressed while the file is still held, so the download is cancelled at its first
			// range.
			view(R.id.return_button).performClick();
		}
		waitRows("the root again", r -> r.contains(file.name));
		// After the file is released, a second gives a download that had not been stopped time to
		// ask for its next range. A count still at 1 shows that it was stopped.
		Thread.sleep(1000);
		assertEquals(1, file.rangesAsked.size());
	}
}
