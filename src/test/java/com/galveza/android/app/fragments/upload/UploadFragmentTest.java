/*
 * Drives uploads from the phone through the real screens against a server-side disk whose stored
 * files, sections and quota the tests read and change directly. Each test starts the host, writes
 * files under external storage or into the media store, opens the upload screen, and uses pick to
 * run the picker activity that screen starts and feed its result back. waitFile then polls the
 * server's listing until the file lands, while names and errors turn transfer-list rows into text
 * that can be compared. The quota test changes the shared user's disk size and restores it in a
 * finally block.
 */
package com.galveza.android.app.fragments.upload;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.enter;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.go;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.rowView;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitRows;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.idle;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.open;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.png;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galveza.android.app.fragments.transferlist.TransferListFragmentTest.waitTransfers;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.business.moudle.TransportDTO;

import standin.DiskPaths;
import standin.Store;

/**
 * Uploading from the phone: files picked in the file browser, photos from the gallery, into the
 * folder chosen on the disk, through the background queue in sections; the resumed and refused
 * uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

	/** A file under the phone's external storage. */
	static File local(String dir, String name, byte[] content) throws Exception {
		// mkdirs runs even when the directory exists; the tests put nanoTime in the directory
		// name, so each run writes into a fresh one.
		File d = new File(Environment.getExternalStorageDirectory(), dir);
		d.mkdirs();
		File f = new File(d, name);
		Files.write(f.toPath(), content);
		return f;
	}

	static byte[] random(int size) {
		byte[] b = new byte[size];
		// Seeding with the size makes the content depend only on the length, so two calls with the
		// same size give the same bytes and a failing run can be repeated.
		new Random(size).nextBytes(b);
		return b;
	}

	/** From the disk's upload mode at the root: the upload screen. */
	static void openUploadScreen() throws Exception {
		open(1, 0);
		// After open(1, 0) this click leads to the upload screen; on that screen the same id
		// creates a new folder, as the first test uses.
		view(R.id.add_folder_layout).performClick();
		idle();
	}

	/** Opens the picker the upload screen started, lets the user act in it, and hands its result back. */
	static void pick(PickerSteps steps) throws Exception {
		// Must follow the click that starts the picker; the assertion fails if the upload screen
		// started no activity for a result.
		ShadowActivity.IntentForResult started = shadowOf(PersonalDiscFragmentTest.main).getNextStartedActivityForResult();
		assertNotNull("a picker was started", started);
		// Runs the picker from the very intent the upload screen built, so it sees the same
		// extras.
		Activity picker = AppHost.open(started.intent);
		ListView rows = (ListView) picker.findViewById(R.id.local_upload_list);
		// The picker fills its list asynchronously, so the steps would find no rows without this
		// wait.
		AppHost.waitUntil("the picker's list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		steps.run(rows);
		// The upload button sets the picker's result; receiveResult then delivers that code and
		// intent to the main activity as Android would when the picker closes, and idle lets the
		// upload screen act on it.
		picker.findViewById(R.id.upload_button).performClick();
		shadowOf(PersonalDiscFragmentTest.main).receiveResult(started.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	interface PickerSteps {
		void run(ListView list) throws Exception;
	}

	/** Taps the picker's row of that name. */
	static void tapRow(ListView list, String name) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are maps keyed by "fileName"; the tests tap a directory row first and then its
			// files, so each idle lets the list reload before the next search.
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("fileName"))) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		// Reached only when no row matches, so a wrong name or a directory that did not load fails
		// the test with that name.
		throw new AssertionError("no row " + name);
	}

	public static DiskPaths.DiskFile waitFile(Long folderId, String name) throws Exception {
		// A one-element array lets the lambda hand back the match; the loop keeps scanning, so
		// with duplicate names the last one listed wins.
		DiskPaths.DiskFile[] found = new DiskPaths.DiskFile[1];
		AppHost.waitUntil("the stand-in to hold " + name, () -> {
			// A null folder id lists the files uploaded without a chosen folder, as the gallery
			// and resume tests expect.
			for (DiskPaths.DiskFile f : disk().filesIn(bob().userId, folderId)) {
				if (f.name.equals(name)) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The names of a list's rows. */
	static List<String> names(List<TransportDTO> rows) {
		List<String> names = new ArrayList<String>();
		for (TransportDTO t : rows) {
			names.add(t.getName());
		}
		return names;
	}

	/** The error texts the rows show. */
	static List<String> errors(List<TransportDTO> rows) {
		List<String> errors = new ArrayList<String>();
		for (TransportDTO t : rows) {
			// Null for a row with no error, so the result keeps one entry per row; otherwise the
			// error code goes through ErrorCenter to a string resource read from the main
			// activity's resources.
			errors.add(t.getError() == null || t.getError().isEmpty() ? null
					: PersonalDiscFragmentTest.main.getString(ErrorCenter.OatosError.getErrorToast(t.getError())));
		}
		return errors;
	}

	@Test
	public void uploadFilesFromPhoneIntoNewFolder() throws Exception {
		AppHost.start();
		String dir = "Docs" + System.nanoTime();
		// Just over 5 MiB, so the file goes in several sections; the assertion below expects
		// sections 1, 2 and 3 in order.
		byte[] big = random(5 * 1024 * 1024 + 1000);
		local(dir, "big.bin", big);
		local(dir, "small.txt", "small".getBytes());
		String folder = "Upload " + System.nanoTime();

		openUploadScreen();
		// On the upload screen this id makes a new folder; enter types the name, and the wait
		// polls the server until the folder appears at the root (null parent).
		view(R.id.add_folder_layout).performClick();
		enter(folder);
		AppHost.waitUntil("the new folder", () -> PersonalDiscFragmentTest.names(disk().foldersIn(bob().userId, null)).contains(folder));
		DiskPaths.Folder target = disk().foldersIn(bob().userId, null).stream().filter(f -> f.name.equals(folder)).findFirst().get();

		view(R.id.upload_others_layout).performClick();
		pick(list -> {
			// Taps the directory to enter it, then selects both files within the same pick.
			tapRow(list, dir);
			tapRow(list, "big.bin");
			tapRow(list, "small.txt");
		});
		waitToast(R.string.upload_transport);

		DiskPaths.DiskFile file = waitFile(target.folderId, "big.bin");
		assertEquals(big.length, file.size);
		assertArrayEquals(big, Files.readAllBytes(file.content.toPath()));
		assertEquals(Arrays.asList(1, 2, 3), file.blocksReceived);
		assertEquals("small", new String(Files.readAllBytes(waitFile(target.folderId, "small.txt").content.toPath())));

		view(R.id.jumpto_transferlist_layout).performClick();
		// Finished rows show the upload_to text followed by "/" and the folder name; the assertion
		// checks the screen's texts for this exact string.
		String uploadedTo = PersonalDiscFragmentTest.main.getString(R.string.upload_to) + "/" + folder;
		waitTransfers("the finished uploads", 0, R.id.finish_listview,
				r -> names(r).containsAll(Arrays.asList("big.bin", "small.txt")));
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains(uploadedTo));

		go(1, 1);
		waitRows("the root", r -> r.contains(folder));
		tap(folder);
		waitRows("the uploaded files", r -> r.contains("big.bin"));
		// Sizes are shown rounded: 5243880 bytes appear as "5M" and the 5-byte file as "1KB".
		assertEquals("5M", ((TextView) rowView("big.bin").findViewById(R.id.item_size)).getText().toString());
		assertEquals("1KB", ((TextView) rowView("small.txt").findViewById(R.id.item_size)).getText().toString());
	}

	@Test
	public void uploadPhotoFromGallery() throws Exception {
		AppHost.start();
		byte[] photo = png(640, 480);
		// the camera saved a photo, which the phone's media store lists
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".png");
		values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/Camera");
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.ImageColumns.SIZE, photo.length);
		Uri uri = AppHost.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		String shown;
		File file;
		// Inserting only creates the media store row; the DATA column gives the path it assigned,
		// and the bytes are written there afterwards so the picker finds a real file.
		try (Cursor c = AppHost.app().getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATA }, null, null, null)) {
			c.moveToFirst();
			shown = c.getString(0);
			file = new File(c.getString(1));
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), photo);

		openUploadScreen();
		view(R.id.upload_pictures_layout).performClick();
		pick(list -> tapRow(list, shown));
		waitToast(R.string.upload_transport);

		// No target folder was chosen, so the photo is looked up with a null folder id; the
		// thumbnail check expects the server to have made one from the PNG.
		DiskPaths.DiskFile uploaded = waitFile(null, file.getName());
		assertArrayEquals(photo, Files.readAllBytes(uploaded.content.toPath()));
		assertNotNull("a thumbnail", uploaded.thumb);
	}

	@Test
	public void uploadResumedFromServersBlockOrRefused() throws Exception {
		AppHost.start();
		String dir = "Resume" + System.nanoTime();
		// 4 MiB plus 77 bytes in 2097152-byte sections gives two full sections and a third of 77
		// bytes, hence blockCount 3.
		byte[] content = random(4 * 1024 * 1024 + 77);
		local(dir, "resume.bin", content);
		// an earlier session of the phone sent the first two of the three sections, then stopped
		for (int i = 0; i < 2; i++) {
			// i = 0 copies bytes 0 to 2097151 and i = 1 copies 2097152 to 4194303, leaving bytes
			// from 4194304 onward for the app to send.
			byte[] block = Arrays.copyOfRange(content, i * 2097152, (i + 1) * 2097152);
			ObjectNode p = Store.MAPPER.createObjectNode();
			p.put("fileName", "resume.bin");
			p.put("fileSize", content.length);
			p.put("fileType", "onlinedisk");
			// The whole-file MD5 ties these sections to the file the app offers later; blockMd5
			// lets the server check each section on its own.
			p.put("fileMd5", DiskPaths.md5(content));
			p.put("blockCount", 3);
			p.put("blockIndex", i + 1);
			p.put("blockSize", block.length);
			p.put("blockMd5", DiskPaths.md5(block));
			disk().receiveBlock(bob(), p, block);
		}
		openUploadScreen();
		view(R.id.upload_others_layout).performClick();
		pick(list -> {
			tapRow(list, dir);
			tapRow(list, "resume.bin");
		});
		DiskPaths.DiskFile resumed = waitFile(null, "resume.bin");
		assertArrayEquals(content, Files.readAllBytes(resumed.content.toPath()));
		// All three section numbers are listed because the server joins the two sent here with the
		// third one from the app.
		assertEquals("only the third section sent again", Arrays.asList(1, 2, 3), resumed.blocksReceived);

		// the same name again, and a file bigger than the space left
		long size = bob().diskSize;
		local(dir, "more.bin", random(4096));
		// Integer division by 1024 plus one sets the quota just above what is used: if usedSize
		// returns 4194381 the quota becomes 4097, which the test expects to leave no room for the
		// 4096-byte more.bin.
		bob().diskSize = disk().usedSize(bob().userId) / 1024 + 1;
		try {
			view(R.id.upload_others_layout).performClick();
			pick(list -> {
				tapRow(list, dir);
				// resume.bin is offered again though it is already on the disk, so its row should
				// fail with the same-name error while more.bin fails on space.
				tapRow(list, "resume.bin");
				tapRow(list, "more.bin");
			});
			view(R.id.jumpto_transferlist_layout).performClick();
			String sameName = PersonalDiscFragmentTest.main.getString(R.string.errorSameFile);
			String noSpace = PersonalDiscFragmentTest.main.getString(R.string.errorNoSpace);
			// Waits on transfer_listview rather than finish_listview until both error texts are
			// present; the no-space text must also appear on screen.
			waitTransfers("the refused uploads", 0, R.id.transfer_listview,
					r -> errors(r).containsAll(Arrays.asList(sameName, noSpace)));
			assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains(noSpace));
		} finally {
			// Restores the quota even when a wait fails, since later tests share bob.
			bob().diskSize = size;
		}
		// The refused upload of the same name left exactly one resume.bin at the root.
		assertEquals(1, disk().filesIn(bob().userId, null).stream().filter(f -> f.name.equals("resume.bin")).count());
	}
}
