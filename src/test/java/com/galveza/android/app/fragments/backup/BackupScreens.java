package com.galveza.android.app.fragments.backup;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;

/**
 * The address-book backup screens as a user reaches them: the home grid's first cell opens the
 * backup screen, its cloud count opens the history. Also forgets the screens' System properties,
 * which on a device end with the app's process.
 */
public class BackupScreens {

	/**
	 * These System properties outlive a test in the shared JVM, while on a device they end with
	 * the process. Clear them before and after each test so a backup or recover flag never carries
	 * over.
	 */
	public static void forgetProcess() {
		for (String key : new String[] { "keyIsBackuping", "keyIsRecovering", "keybackupid", "keyStartRecover" }) {
			System.clearProperty(key);
		}
	}

	/**
	 * Null while no fragment sits in the main content.
	 */
	public static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/**
	 * Fails with a ClassCastException when the id is not a TextView, and with a
	 * NullPointerException when no view has it.
	 */
	public static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Logs in and opens the backup screen from the home grid, once it shows the cloud count. */
	public static MainActivity openBackup(String user, String password) throws Exception {
		final MainActivity main = AppHost.login(user, password);
		// Waits for the adapter as well as the view, since clicking the first cell of a grid with
		// no adapter opens nothing.
		AppHost.waitUntil("the home grid", () -> main.findViewById(R.id.gridview) != null
				&& ((GridView) main.findViewById(R.id.gridview)).getAdapter() != null);
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Cell 0 of the home grid is the backup screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// A non-empty cloud count means the screen has loaded, so the counts that backUp compares
		// start from a settled screen.
		AppHost.waitUntil("the backup screen", () -> page(main) instanceof BackUpAddressBookFragment
				&& main.findViewById(R.id.net_num_text) != null && text(main, R.id.net_num_text).length() > 0);
		return main;
	}

	/** Taps Back up and waits until the screen shows the backup done and the cloud count. */
	public static void backUp(final MainActivity main, int count) throws Exception {
		// Both strings are formatted before the tap. The count is the cloud total expected after
		// this backup, such as 5 for five contacts.
		final String done = main.getString(R.string.success_backup_contacts);
		final String cloud = main.getString(R.string.net_num_text, count);
		main.findViewById(R.id.sync_button).performClick();
		// Requires both texts, because the success alert alone may show before the cloud count
		// changes.
		AppHost.waitUntil("the backup", () -> done.equals(text(main, R.id.alert_text))
				&& cloud.equals(text(main, R.id.net_num_text)));
	}

	/** The user's backups the stand-in holds, newest first. */
	public static List<ObjectNode> backups(long userId) {
		// Copies the stored list so reversing it leaves the server's list alone. A user with no
		// backups gets an empty list.
		List<ObjectNode> list = new ArrayList<ObjectNode>(
				AppHost.server.store.telBackups.getOrDefault(userId, Collections.<ObjectNode>emptyList()));
		Collections.reverse(list);
		return list;
	}

	/** Taps the cloud count and waits for the history list; returns its list view. */
	public static ListView openHistory(final MainActivity main) throws Exception {
		main.findViewById(R.id.net_num_text).performClick();
		AppHost.waitUntil("the history", () -> page(main) instanceof AddressBookHistoryFragment
				&& main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return history(main);
	}

	public static ListView history(MainActivity main) {
		// The ListView is nested under android.R.id.list. populateItems makes Robolectric create
		// the row views that getChildAt reads.
		ListView list = (ListView) main.findViewById(R.id.pulltorefreshlistview).findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		return list;
	}

	/** The texts of a history row (0 the newest), as shown. */
	public static List<String> row(ListView list, int row) {
		List<String> texts = new ArrayList<String>();
		// Skips header views, so row 0 is the first backup.
		View v = list.getChildAt(list.getHeaderViewsCount() + row);
		for (int id : new int[] { R.id.order_num_text, R.id.backup_time_text, R.id.mobile_model_text, R.id.contact_num_text }) {
			texts.add(((TextView) v.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Taps a history row (0 the newest) and the dialog's first (restore) or second (view) button. */
	public static void chooseRow(ListView list, int row, boolean restore) {
		// Uses the same header offset as row(), so both methods count rows alike.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		ShadowDialog.getLatestDialog().findViewById(restore ? R.id.taking_pictures_button : R.id.taking_videos_button).performClick();
	}
}
