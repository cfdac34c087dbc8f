/*
 * Builds two accounts in the server's store through RegisterTest.account and puts files on the
 * other account's disk with DiskPaths. It then logs in as the mover, opens Move data from the
 * Shares tab and submits the other account's mobile number and password. Each submit goes through
 * toastAfterMove, which waits for one expected toast. The outcome is then read from the store, by
 * name with only, and in the disk listing through PersonalDiscFragmentTest's helpers. Both account
 * names carry the same eight digits, n, so repeated runs don't collide.
 */
package com.galveza.android.app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.register.RegisterTest;

import standin.DiskPaths;
import standin.Store;

/**
 * Moving the data of another (mobile) account into mine: its folders and files come onto my
 * personal disk.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveFragmentTest {

	/**
	 * nanoTime modulo 10^8, plus 10^8, has nine digits, and dropping the first keeps eight with
	 * their leading zeros. For example, 42 gives 100000042 and then 00000042, so number has 11
	 * digits.
	 */
	private final String n = String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
	/** The other account: its user name is its mobile number. */
	private final String number = "139" + n;

	@Test
	public void moveTheDataOfAnotherAccount() throws Exception {
		Store.User other = account(number, "phone12");
		DiskPaths.Folder trips = disk().createFolder(other, null, "Trips");
		put(other, trips.folderId, "Day 1.txt", "Sea and sand.");
		put(other, null, "Readme.txt", "Notes of the phone.");
		Store.User me = account("mover" + n, "secret1");
		MainActivity main = moveData(me);

		fill(main, number, "phone12");
		toastAfterMove(main, R.string.move_data_success);
		// The copied folder is looked up by name in my root; only also asserts that no second
		// folder has that name.
		DiskPaths.Folder copied = only(disk().foldersIn(me.userId, null), "Trips");
		DiskPaths.DiskFile day = only(disk().filesIn(me.userId, copied.folderId), "Day 1.txt");
		assertArrayEquals("Sea and sand.".getBytes(), Files.readAllBytes(day.content.toPath()));
		only(disk().filesIn(me.userId, null), "Readme.txt");
		// The other account still holds its file: the data is copied, not taken away.
		assertEquals(1, disk().filesIn(other.userId, trips.folderId).size());

		// they list on my disk
		main.findViewById(R.id.return_button).performClick();
		// PersonalDiscFragmentTest's helpers act on its shared main, so it is pointed at this
		// activity first.
		PersonalDiscFragmentTest.main = main;
		PersonalDiscFragmentTest.idle();
		PersonalDiscFragmentTest.go(1, 1);
		PersonalDiscFragmentTest.waitRows("the copied data", r -> r.contains("Trips") && r.contains("Readme.txt"));
		PersonalDiscFragmentTest.tap("Trips");
		PersonalDiscFragmentTest.waitRows("the copied file", r -> r.equals(List.of("Day 1.txt")));
	}

	@Test
	public void moveRefusals() throws Exception {
		Store.User other = account(number, "phone12");
		put(other, null, "Taken.txt", "Mine already.");
		Store.User me = account("mover" + n, "secret1");
		put(me, null, "Taken.txt", "Kept.");
		MainActivity main = moveData(me);

		fill(main, "", "phone12");
		toastAfterMove(main, R.string.mobile_null);
		// Seven digits fail the length check.
		fill(main, "1390012", "phone12");
		toastAfterMove(main, R.string.mobile_digit_error);
		// Eleven digits that the app's number check still refuses.
		fill(main, "12345678901", "phone12");
		toastAfterMove(main, R.string.mobile_nomacther);
		fill(main, number, "");
		toastAfterMove(main, R.string.password_null);
		// A well-formed number with no account behind it.
		fill(main, "138" + n, "phone12");
		toastAfterMove(main, R.string.errorWrongAccountor);
		fill(main, number, "phone13");
		toastAfterMove(main, R.string.errorWrongPWD);
		// no room on my disk, then a file of the same name already there: nothing is copied
		me.diskSize = 0;
		fill(main, number, "phone12");
		// With a disk size of 0 the move is refused for lack of space.
		toastAfterMove(main, R.string.errorNoSpace);
		me.diskSize = 100 * 1024;
		// The fields are not refilled, so the same number and password are sent; with room back,
		// the clash with my own Taken.txt is refused.
		toastAfterMove(main, R.string.errorSameFile);
		DiskPaths.DiskFile kept = only(disk().filesIn(me.userId, null), "Taken.txt");
		// My file keeps its own content, so nothing overwrote it.
		assertArrayEquals("Kept.".getBytes(), Files.readAllBytes(kept.content.toPath()));
	}

	/** A new account with a personal disk of 100 MB (in KB, as the app reads it). */
	private static Store.User account(String name, String password) throws Exception {
		Store.User u = RegisterTest.account(name, password);
		u.diskSize = 100 * 1024;
		return u;
	}

	/** Logged in: the Shares tab, Move data. */
	private static MainActivity moveData(Store.User me) throws Exception {
		MainActivity main = AppHost.login(me.userName, me.password);
		AppHost.tap(main, R.string.shares);
		AppHost.tap(main, R.string.menu_move);
		return main;
	}

	private static DiskPaths.Disk disk() {
		return DiskPaths.of(AppHost.server.store);
	}

	/** A file the account put on its disk itself. */
	private static void put(Store.User u, Long folderId, String name, String text) throws Exception {
		// The content goes into a temporary file, and the md5 of the same bytes is passed with it
		// so that the disk entry's checksum matches.
		File f = File.createTempFile("put", ".part");
		Files.write(f.toPath(), text.getBytes());
		disk().addFile(u, folderId, name, f, DiskPaths.md5(text.getBytes()));
	}

	private static <T> T only(List<T> items, String name) {
		T found = null;
		for (T t : items) {
			// Items are taken as either Folder or DiskFile; any other type fails the cast.
			String itemName = t instanceof DiskPaths.Folder ? ((DiskPaths.Folder) t).name : ((DiskPaths.DiskFile) t).name;
			if (name.equals(itemName)) {
				// A second match fails here, so the item returned is the only one of that name.
				assertTrue("two " + name, found == null);
				found = t;
			}
		}
		assertTrue("no " + name, found != null);
		return found;
	}

	private static void fill(MainActivity main, String number, String password) {
		((EditText) main.findViewById(R.id.account_input)).setText(number);
		((EditText) main.findViewById(R.id.accout_pw_input)).setText(password);
	}

	private static void toastAfterMove(MainActivity main, int message) throws Exception {
		ShadowToast.reset();
		// The reset comes before the click, so a toast with the same text left by an earlier
		// submit cannot end the wait at once; login_out_button is the move form's submit.
		main.findViewById(R.id.login_out_button).performClick();
		String text = main.getString(message);
		AppHost.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
