package com.galveza.android.app.fragments.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.upload.PreviewBackupImageAct;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.FileUtil;

import standin.BackupPaths;
import standin.DiskPaths;
import standin.Store;

/**
 * Photo backup from the home grid: the phone's photos backed up to the personal disk's backup
 * folder, a backup stopped, the count in the cloud, the photos restored to the phone, and the
 * backup folder looked at.
 */
@RunWith(RobolectricTestRunner.class)
public class BackUpFragmentTest {

	static MainActivity main;

	/** A folder of the phone's storage, e.g. "DCIM/Camera". */
	static File phone(String folder) {
		File dir = new File(FileUtil.sdDir(), folder);
		// Created if missing, so photos can be written into any folder path.
		dir.mkdirs();
		return dir;
	}

	/** Photos in a folder of the phone. */
	static List<File> photos(String folder, String... names) throws Exception {
		List<File> photos = new ArrayList<File>();
		for (String name : names) {
			photos.add(new File(phone(folder), name));
			// The first argument is 10 plus the name's length, e.g. 22 for a 12-character name.
			Files.write(photos.get(photos.size() - 1).toPath(), PersonalDiscFragmentTest.png(10 + name.length(), 10));
		}
		return photos;
	}

	static String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Waits while the main looper's clock keeps pace with the real one, as on a device: the screen
	 * reads the transfers a second after a change, and skips the changes of the second after it.
	 */
	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		// Held in an array because the lambda cannot assign a local variable.
		long[] last = { System.currentTimeMillis() };
		AppHost.waitUntil(what, () -> {
			long now = System.currentTimeMillis();
			// The looper advances by the real time passed since the last check. A read the screen
			// posts a second later then runs on time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last[0]));
			last[0] = now;
			return cond.getAsBoolean();
		});
	}

	/** Logs in and opens photo backup from the home grid, once it shows both counts. */
	static void openBackup(String user, String password) throws Exception {
		// a phone that has not backed up photos yet: the screens' System properties end with the
		// app's process on a device, and here the app's stored settings outlive a test
		System.clearProperty("addbackuptask");
		System.clearProperty("addrecovertask");
		main = AppHost.login(user, password);
		SysPreferences.remove(SysPreferences.KEY_BACKUP_FOLDERS);
		for (String key : new String[] { UserPreferences.KEY_BACKUP_IMAGE, UserPreferences.KEY_BACKUP_IMAGE_TIME,
				UserPreferences.KEY_RECOVER_IMAGE_TIME, UserPreferences.KEY_IS_RECOVER_IMG }) {
			UserPreferences.remove(key);
		}
		AppHost.waitUntil("the home grid", () -> main.findViewById(R.id.gridview) != null
				&& ((GridView) main.findViewById(R.id.gridview)).getAdapter() != null);
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Position 1 of the home grid is photo backup.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		waitFor("the backup screen", () -> main.findViewById(R.id.cloud_image_text) != null
				&& text(R.id.cloud_image_text).length() > 0 && text(R.id.local_image_text).length() > 0);
	}

	static Store.User user(String name) {
		return AppHost.server.store.userByName(name);
	}

	static DiskPaths.Folder backupFolder(String user) {
		return BackupPaths.folder(AppHost.server.store, user(user));
	}

	/** The files of the user's backup folder in the cloud. */
	static List<DiskPaths.DiskFile> cloud(String user) {
		return DiskPaths.of(AppHost.server.store).filesIn(user(user).userId, backupFolder(user).folderId);
	}

	static DiskPaths.DiskFile inCloud(String user, String name) {
		return cloud(user).stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
	}

	/** Photos in the user's backup folder, as another of the user's phones backed them up. */
	static DiskPaths.DiskFile putInCloud(String user, String name, byte[] content) throws Exception {
		File f = File.createTempFile("put", ".part");
		Files.write(f.toPath(), content);
		return DiskPaths.of(AppHost.server.store).addFile(user(user), backupFolder(user).folderId, name, f, DiskPaths.md5(content));
	}

	static void waitCloudCount(String user) throws Exception {
		waitFor("the cloud count", () -> text(R.id.cloud_image_text).equals(main.getString(R.string.net_num_text, String.valueOf(cloud(user).size()))));
	}

	/** Taps Back up and waits until the screen says the photos are backed up. */
	static void backUp() throws Exception {
		main.findViewById(R.id.backup).performClick();
		waitFor("the backup", () -> text(R.id.backuping_text).equals(main.getString(R.string.success_backup_image)));
	}

	@Test
	public void backUpChosenFolders() throws Exception {
		AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Unique names keep files from earlier tests apart, so inCloud finds only this test's
		// photos.
		long n = System.nanoTime();
		List<File> photos = photos("DCIM/Camera", "IMG_" + n + "_1.jpg", "IMG_" + n + "_2.png");
		photos.addAll(photos("Pictures/Trip", "trip " + n + ".jpg"));
		// A file that is not a photo, which must never be counted or backed up.
		Files.write(new File(phone("Music"), "song.mp3").toPath(), new byte[10]);
		openBackup("bob", "bob12345");
		// Only the Camera folder's two photos count before folders are chosen. Trip's photo comes
		// in once chosen.
		assertEquals(main.getString(R.string.local_num_text, "2"), text(R.id.local_image_text));
		waitCloudCount("bob");

		// the folders to back up: the camera's, and the trip's, previewed first
		main.findViewById(R.id.select_Backup_button).performClick();
		Activity chooser = AppHost.open(shadowOf(main).getNextStartedActivityForResult().intent);
		GridView folders = (GridView) chooser.findViewById(R.id.gridView);
		AppHost.waitUntil("the folders", () -> folders.getVisibility() == View.VISIBLE);
		// Builds the grid's child views, which the loop below reads.
		shadowOf(folders).populateItems();
		List<String> names = new ArrayList<String>();
		int trip = -1;
		for (int i = 0; i < folders.getChildCount(); i++) {
			names.add(((TextView) folders.getChildAt(i).findViewById(R.id.folderName_text)).getText().toString());
			// The folders' order is not fixed, so Trip's position is found by its name and the
			// names are compared sorted.
			trip = names.get(i).equals("Trip") ? i : trip;
		}
		assertEquals(Arrays.asList("Camera", "Trip"), names.stream().sorted().collect(Collectors.toList()));
		// A long press previews a folder's photos instead of choosing it.
		folders.getOnItemLongClickListener().onItemLongClick(folders, folders.getChildAt(trip), trip, trip);
		Activity preview = AppHost.next();
		assertEquals(PreviewBackupImageAct.class, preview.getClass());
		GridView previewed = (GridView) preview.findViewById(R.id.gridView);
		AppHost.waitUntil("the preview", () -> previewed.getAdapter() != null);
		// The preview lists Trip's one photo by its absolute path.
		assertEquals(photos.get(2).getAbsolutePath(), previewed.getAdapter().getItem(0));
		assertEquals(1, previewed.getAdapter().getCount());
		preview.finish();
		folders.performItemClick(folders.getChildAt(trip), trip, trip);
		assertEquals(chooser.getString(R.string.comfirm_selectd_image, 2), ((TextView) chooser.findViewById(R.id.backup_button)).getText());
		chooser.findViewById(R.id.backup_button).performClick();
		assertTrue(chooser.isFinishing());

		backUp();
		for (File photo : photos) {
			DiskPaths.DiskFile f = inCloud("bob", photo.getName());
			// Compared byte for byte with the file the disk received.
			assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(f.content.toPath()));
		}
		assertEquals(null, inCloud("bob", "song.mp3"));
		waitCloudCount("bob");
	}

	@Test
	public void stopBackup() throws Exception {
		AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long n = System.nanoTime();
		List<File> photos = photos("DCIM/Camera", "A_" + n + ".jpg", "B_" + n + ".jpg", "C_" + n + ".jpg");
		backupFolder("alice");
		openBackup("alice", "alice123");
		// Reads the backup's transfers, which must be gone once the backup is stopped.
		TransportProvider transfers = new TransportProvider(main);

		// the stand-in answers nothing of the disk's while the test holds it: the backup is under way
		synchronized (DiskPaths.of(AppHost.server.store)) {
			main.findViewById(R.id.backup).performClick();
			// Nothing can finish while the disk is held, so the count stays at 0 of 3.
			waitFor("the backup under way", () -> text(R.id.backuping_text).equals(main.getString(R.string.backup_image_ing, 0, 3)));
			assertEquals(main.getString(R.string.backup_pause), text(R.id.backup));
			// A second tap stops the backup, and the button returns to its idle label.
			main.findViewById(R.id.backup).performClick();
			assertEquals(main.getString(R.string.sync_address_book), text(R.id.backup));
			waitFor("the backup's transfers dropped", () -> transfers.getBackImageIds(1, user("alice").userId).isEmpty());
		}
		// Once the disk is released, none of the stopped photos reaches the cloud.
		waitCloudCount("alice");
		for (File photo : photos) {
			assertEquals(null, inCloud("alice", photo.getName()));
		}
		// After a stop, the restore button is offered again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.recover).getVisibility());
	}

	@Test
	public void restoreToPhone() throws Exception {
		AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long n = System.nanoTime();
		DiskPaths.DiskFile first = putInCloud("carol", "R_" + n + "_1.jpg", PersonalDiscFragmentTest.png(30, 20));
		DiskPaths.DiskFile second = putInCloud("carol", "R_" + n + "_2.jpg", PersonalDiscFragmentTest.png(20, 30));
		// the phone has the first photo already, edited
		File kept = photos("DCIM/Camera", "R_" + n + "_1.jpg").get(0);
		byte[] edited = Files.readAllBytes(kept.toPath());
		openBackup("carol", "carol123");

		main.findViewById(R.id.recover).performClick();
		// The missing photo is restored under its cloud name into the camera folder.
		File restored = new File(phone("DCIM/Camera"), second.name);
		waitFor("the restore", () -> text(R.id.backuping_text).equals(main.getString(R.string.success_recover_image)));
		assertArrayEquals(Files.readAllBytes(second.content.toPath()), Files.readAllBytes(restored.toPath()));
		// The phone's copy of the first photo is not overwritten, although its content differs
		// from the cloud's.
		assertArrayEquals(edited, Files.readAllBytes(kept.toPath()));
		// No part of the first photo was ever requested: a photo the phone has by name is skipped.
		assertEquals(0, first.rangesAsked.size());
		// The phone count must match the files now in the camera folder.
		waitFor("the count on the phone", () -> text(R.id.local_image_text).equals(
				main.getString(R.string.local_num_text, String.valueOf(phone("DCIM/Camera").list().length))));
	}

	@Test
	public void lookAtBackupFolder() throws Exception {
		AppHost.start();
		DiskPaths.DiskFile photo = putInCloud("bob", "L_" + System.nanoTime() + ".jpg", PersonalDiscFragmentTest.png(8, 8));
		openBackup("bob", "bob12345");

		main.findViewById(R.id.look_backup).performClick();
		// PersonalDiscFragmentTest's helpers read its static main, so it must point at this
		// screen.
		PersonalDiscFragmentTest.main = main;
		AppHost.waitUntil("the backup folder", () -> PersonalDiscFragmentTest.page() instanceof PersonalDiscFragment
				&& PersonalDiscFragmentTest.list().getAdapter() != null && PersonalDiscFragmentTest.rows().contains(photo.name));
		// The rows show the backup folder's files in the cloud's order.
		assertEquals(cloud("bob").stream().map(f -> f.name).collect(Collectors.toList()), PersonalDiscFragmentTest.rows());
	}

	@Test
	public void showsTheTimeOfTheLastBackup() throws Exception {
		// the screen shows the stored time of the last backup, not the time now
		AppHost.start();
		openBackup("bob", "bob12345");
		Date last = new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6).getTime();
		// Stored while the screen is open. The screen is reopened so it reads the stored time.
		UserPreferences.putLong(UserPreferences.KEY_BACKUP_IMAGE_TIME, last.getTime());
		// back to the home grid, and photo backup again
		main.onBackPressed();
		AppHost.waitUntil("the home grid", () -> main.findViewById(R.id.gridview) != null);
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		waitFor("the backup screen", () -> main.findViewById(R.id.backup_time) != null);
		// The stored time is shown as "yyyy-MM-dd HH:mm" in local time.
		assertEquals(main.getString(R.string.look_backup_date, "2020-03-04 05:06"), text(R.id.backup_time));
	}

	/** No photos to back up; photos the cloud has already; a backup again. */
	@Test
	public void backupSkipsPhotosAlreadyInTheCloud() throws Exception {
		AppHost.start();
		long n = System.nanoTime();
		openBackup("carol", "carol123");
		// no storage, no photos: nothing to back up
		main.findViewById(R.id.backup).performClick();
		AppHost.waitUntil("the refusal", () -> main.getString(R.string.select_images_backuping).equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the button keeps its idle label.
		assertEquals(main.getString(R.string.sync_address_book), text(R.id.backup));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		List<File> photos = photos("DCIM/Camera", "S_" + n + "_1.jpg", "S_" + n + "_2.jpg");
		// Same name and same bytes as the first photo, as another phone would have backed it up.
		DiskPaths.DiskFile there = putInCloud("carol", photos.get(0).getName(), Files.readAllBytes(photos.get(0).toPath()));
		backUp();
		// The same object, so the backup did not replace the photo the cloud had.
		assertEquals(there, inCloud("carol", photos.get(0).getName()));
		DiskPaths.DiskFile sent = inCloud("carol", photos.get(1).getName());
		// The second photo arrived in one block, numbered 1.
		assertEquals(Arrays.asList(1), sent.blocksReceived);

		// again: what is backed up already is not sent again
		int before = cloud("carol").size();
		backUp();
		assertEquals(before, cloud("carol").size());
		// The second backup sent no more blocks of the photo already backed up.
		assertEquals(Arrays.asList(1), sent.blocksReceived);
		assertEquals(main.getString(R.string.sync_address_book), text(R.id.backup));
	}
}
