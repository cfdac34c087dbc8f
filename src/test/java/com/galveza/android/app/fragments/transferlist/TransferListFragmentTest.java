/*
 * Robolectric tests of downloads from bob's personal disk to the external Download directory,
 * reusing PersonalDiscFragmentTest's helpers and its static main activity.
 * loginWithDownloadDirectory logs in and picks that directory in the settings. download opens a
 * folder and starts the download of one file, and openDownloads with waitTransfers reads the
 * transfer list. Assertions compare the saved bytes, the byte ranges the server recorded (ranges),
 * the TransportDTO rows and the shown text. Each test calls AppHost.start and names its folders
 * with a nanoTime suffix so they stay distinct.
 */
package com.galveza.android.app.fragments.transferlist;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.go;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.idle;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.inDialog;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.select;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tool;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitRows;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.app.fragments.download.DownLoadListFragment;
import com.galveza.android.app.fragments.local.LocalFilesFragment;
import com.galveza.android.app.fragments.upload.UploadFragmentTest;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.util.DateUtil;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.widget.MenuBar;

import standin.DiskPaths;

/**
 * Downloads to the phone's download directory and the transfer list that follows them: progress,
 * pause and resume, a refused download, delete and clear; the downloaded files in local files,
 * downloads and recent transfers, and one passed back to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferListFragmentTest {

	/**
	 * Seeding Random with the size gives the same bytes for the same size, so content is
	 * repeatable between runs.
	 */
	static byte[] random(int size) {
		byte[] b = new byte[size];
		new Random(size).nextBytes(b);
		return b;
	}

	/** Logs in and, in Settings, picks the phone's Download folder as the download directory. */
	static File loginWithDownloadDirectory() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		// The shared helpers go, view and idle act on PersonalDiscFragmentTest.main, so it must be
		// assigned before any of them run.
		PersonalDiscFragmentTest.main = AppHost.login("bob", "bob12345");
		go(2, 0);
		view(R.id.down_folder).performClick();
		idle();
		view(R.id.sd_layout).performClick();
		// The picker is started for a result, so its intent is taken from the shadow's record and
		// opened with AppHost.open.
		ShadowActivity.IntentForResult started = shadowOf(PersonalDiscFragmentTest.main).getNextStartedActivityForResult();
		Activity picker = AppHost.open(started.intent);
		ListView list = (ListView) picker.findViewById(R.id.local_upload_list);
		idle();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are maps, and the wanted row is the one whose fileName equals the
			// directory's name.
			if (dir.getName().equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("fileName"))) {
				// setSelection scrolls the row into view so it has a child view, whose index is
				// the adapter position minus the first visible position.
				list.setSelection(i);
				idle();
				list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.checkbox).performClick();
			}
		}
		// upload_button confirms the picker's choice, as the refusals test in SettingsTest also
		// uses it.
		picker.findViewById(R.id.upload_button).performClick();
		idle();
		// Two return presses leave the settings pages so the next navigation starts from the main
		// view.
		view(R.id.return_button).performClick();
		idle();
		view(R.id.return_button).performClick();
		idle();
		return dir;
	}

	/** Opens the folder on the disk, selects the file and taps download. */
	static void download(DiskPaths.Folder folder, String name) throws Exception {
		go(1, 1);
		waitRows("the root", r -> r.contains(folder.name));
		tap(folder.name);
		waitRows("the folder", r -> r.contains(name));
		select(name);
		// tool(1) is the toolbar action these tests use to download the selected file.
		tool(1);
	}

	/** From the disk: the transfer list's download tab. */
	static void openDownloads() throws Exception {
		go(1, 3);
		topTab(1);
	}

	static void topTab(int index) throws Exception {
		((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(index).performClick();
		idle();
	}

	public static List<TransportDTO> rows(int listId) {
		List<TransportDTO> rows = new ArrayList<TransportDTO>();
		ListView list = view(listId);
		// A list with no adapter yet yields an empty result, since the adapter is checked on each
		// pass.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add((TransportDTO) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/** Clicks a view of the first row of the transfers under way. */
	static void inFirstTransfer(int id) throws Exception {
		ListView list = view(R.id.transfer_listview);
		list.getChildAt(0).findViewById(id).performClick();
		idle();
	}

	/**
	 * Waits for a tab of the transfer list (0 uploads, 1 downloads) to show what is awaited in one
	 * of its lists. The list follows the stored transfers at most once a second and drops the
	 * changes in between, so the user looks at the other tab and back again, which reads them anew.
	 */
	public static void waitTransfers(String what, int tab, int listId, java.util.function.Predicate<List<TransportDTO>> cond)
			throws Exception {
		// 1 - tab is the other tab, so for tab 1 it clicks tab 0 and then tab 1 before testing the
		// rows.
		AppHost.waitUntil(what, () -> {
			((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(1 - tab).performClick();
			((MenuBar) view(R.id.top_selectMenuBar)).getChildMenuViewAt(tab).performClick();
			return cond.test(rows(listId));
		});
		idle();
	}

	static List<String> ranges(DiskPaths.DiskFile file) {
		List<String> ranges = new ArrayList<String>();
		// rangesAsked is locked while it is copied so additions from the serving side cannot
		// interleave, and each pair is written as start-end.
		synchronized (file.rangesAsked) {
			for (long[] r : file.rangesAsked) {
				ranges.add(r[0] + "-" + r[1]);
			}
		}
		return ranges;
	}

	@Test
	public void downloadToPhone() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Films " + System.nanoTime());
		byte[] content = random(600000);
		DiskPaths.DiskFile file = put(folder.folderId, "clip.mp4", content);
		File dir = loginWithDownloadDirectory();

		download(folder, "clip.mp4");
		waitToast(R.string.file_isDowning);
		File local = new File(dir, "clip.mp4");
		AppHost.waitUntil("the downloaded file", () -> local.length() == content.length);
		assertArrayEquals(content, Files.readAllBytes(local.toPath()));
		// The 600000 bytes were asked for in 262144-byte sections: two full ones and a last one of
		// 75712 bytes up to 600000.
		assertEquals(Arrays.asList("0-262144", "262144-524288", "524288-600000"), ranges(file));

		openDownloads();
		waitTransfers("the finished download", 1, R.id.finish_listview, r -> r.size() == 1);
		// 600000 / 1024 = 585.9375, which is shown as 585.93KB, after the file's modification
		// date.
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).toString(), AppHost.texts(PersonalDiscFragmentTest.main).containsAll(Arrays.asList("clip.mp4",
				DateUtil.dateFormart(new Date(local.lastModified())) + ", 585.93KB")));
	}

	/** Downloads the file of the folder to the phone and waits until the transfer list has it done. */
	static File downloaded(DiskPaths.Folder folder, String name) throws Exception {
		// Logs in afresh each time, so it sets PersonalDiscFragmentTest.main that callers then
		// read.
		File dir = loginWithDownloadDirectory();
		download(folder, name);
		openDownloads();
		waitTransfers("the finished download", 1, R.id.finish_listview, r -> r.size() == 1);
		return new File(dir, name);
	}

	@Test
	public void downloadInLocalFilesDownloadsAndRecentTransfers() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Plans " + System.nanoTime());
		put(folder.folderId, "plan.txt", random(3000));
		File local = downloaded(folder, "plan.txt");
		MainActivity main = PersonalDiscFragmentTest.main;
		String date = DateUtil.dateFormart(new Date(local.lastModified()));

		EntDiskSteps.menu(main, main.getString(R.string.local_file), LocalFilesFragment.class);
		EntDiskSteps.waitFor(main, "plan.txt");
		// 3000 / 1024 = 2.9296…, which is shown as 2.92KB.
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(Arrays.asList(date + ",", "2.92KB")));
		EntDiskSteps.menu(main, main.getString(R.string.download_list), DownLoadListFragment.class);
		EntDiskSteps.waitFor(main, "plan.txt");
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.downloaded)));
		// recent uploads (the disk's files, from the server), then the downloads
		EntDiskSteps.menu(main, main.getString(R.string.menu_updownload), RecUpDownloadFragment.class);
		EntDiskSteps.waitFor(main, "plan.txt");
		// After the recent uploads have shown plan.txt, topTab(1) switches to the downloads, whose
		// only row is plan.txt.
		topTab(1);
		assertEquals(Arrays.asList("plan.txt"), EntDiskSteps.names(EntDiskSteps.list(main)));
		assertTrue(AppHost.texts(main).contains(date + ", 2.92KB"));
	}

	@Test
	public void passBackFromLocalFiles() throws Exception {
		AppHost.start();
		long n = System.nanoTime();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Trip " + n);
		DiskPaths.Folder back = disk().createFolder(bob(), null, "Back " + n);
		put(back.folderId, "readme.txt", "back".getBytes());
		byte[] content = random(400000);
		put(folder.folderId, "route.txt", content);
		downloaded(folder, "route.txt");
		MainActivity main = PersonalDiscFragmentTest.main;

		EntDiskSteps.menu(main, main.getString(R.string.local_file), LocalFilesFragment.class);
		EntDiskSteps.waitFor(main, "route.txt");
		// restoration_lcal passes the local copy back to the cloud and leads to the personal disk
		// to pick a target folder.
		EntDiskSteps.select(main, "route.txt", main.getString(R.string.restoration_lcal));
		EntDiskSteps.waitPage(main, PersonalDiscFragment.class);
		waitRows("the folders", r -> r.contains(back.name));
		tap(back.name);
		waitRows("the chosen folder", r -> r.contains("readme.txt"));
		// move_button confirms the folder now open, Back, as the target.
		view(R.id.move_button).performClick();
		waitToast(R.string.passbacking_file);
		// waitFile waits until the server holds route.txt in Back, and its content must match the
		// downloaded bytes.
		assertArrayEquals(content, Files.readAllBytes(UploadFragmentTest.waitFile(back.folderId, "route.txt").content.toPath()));
	}

	@Test
	public void pauseAndResumeDownload() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Music " + System.nanoTime());
		byte[] content = random(700000);
		DiskPaths.DiskFile file = put(folder.folderId, "song.mp3", content);
		File dir = loginWithDownloadDirectory();

		// the stand-in reads the file only once this test lets it: the first section is under way
		// while the user pauses
		synchronized (file) {
			download(folder, "song.mp3");
			// Exactly one range has been asked for while the lock is held, so the pause lands
			// inside the first 262144-byte section.
			AppHost.waitUntil("the first section asked for", () -> file.rangesAsked.size() == 1);
			openDownloads();
			// While the first section is held back, the row's getSsize already equals the full
			// 700000 bytes.
			waitTransfers("the download under way", 1, R.id.transfer_listview, r -> r.size() == 1 && r.get(0).getSsize() == content.length);
			inFirstTransfer(R.id.start_pause_button);
		}
		// Once the lock is released the first section completes, so getFsize reaches 262144 with
		// task status 4 and no further range is asked for.
		waitTransfers("the paused download", 1, R.id.transfer_listview, r -> r.size() == 1 && r.get(0).getFsize() == 262144 && r.get(0).getTaskStatus() == 4);
		assertEquals(Arrays.asList("0-262144"), ranges(file));

		inFirstTransfer(R.id.start_pause_button);
		File local = new File(dir, "song.mp3");
		AppHost.waitUntil("the downloaded file", () -> local.length() == content.length);
		assertArrayEquals(content, Files.readAllBytes(local.toPath()));
		// Resuming continues at 262144 instead of starting over, so the ranges after the first are
		// 262144-524288 and 524288-700000.
		assertEquals(Arrays.asList("0-262144", "262144-524288", "524288-700000"), ranges(file));
	}

	@Test
	public void refusedDownloadShownDeletedAndListCleared() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Mixed " + System.nanoTime());
		put(folder.folderId, "kept.txt", "kept".getBytes());
		DiskPaths.DiskFile gone = put(folder.folderId, "gone.txt", "gone".getBytes());
		File dir = loginWithDownloadDirectory();
		download(folder, "kept.txt");
		AppHost.waitUntil("the downloaded file", () -> new File(dir, "kept.txt").exists());

		// removed from another device while the phone still lists it
		gone.deleted = true;
		// The folder list loaded before the flag was set still shows gone.txt, so it can be
		// selected and downloaded.
		select("gone.txt");
		tool(1);
		openDownloads();
		String deleted = PersonalDiscFragmentTest.main.getString(R.string.errorFileDeleted);
		// The refused row keeps the error key errorFileDeleted, which ErrorCenter maps to the
		// message shown in the list.
		waitTransfers("the refused download", 1, R.id.transfer_listview, r -> r.size() == 1 && "errorFileDeleted".equals(r.get(0).getError()));
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains(deleted));
		assertEquals(deleted, PersonalDiscFragmentTest.main.getString(ErrorCenter.OatosError.getErrorToast(rows(R.id.transfer_listview).get(0).getError())));

		inFirstTransfer(R.id.delete_button);
		waitTransfers("the refused download deleted", 1, R.id.transfer_listview, r -> r.isEmpty());

		// kept.txt is the one finished download.
		assertEquals(1, rows(R.id.finish_listview).size());
		view(R.id.finish_task_clear).performClick();
		inDialog(R.id.enter);
		waitTransfers("the finished list cleared", 1, R.id.finish_listview, r -> r.isEmpty());
		// Clearing the finished list leaves the downloaded file on disk.
		assertTrue(new File(dir, "kept.txt").exists());
	}
}
