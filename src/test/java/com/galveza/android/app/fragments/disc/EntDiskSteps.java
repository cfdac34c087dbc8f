package com.galveza.android.app.fragments.disc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.index.FunctionFragment;
import com.galveza.android.app.ui.MainActivity;
import com.pulltorefresh.lib.PullToRefreshListView;

import standin.DiskPaths;
import standin.EntDiskPaths;
import standin.Store;

/**
 * The steps of the enterprise disk's tests (this package and those of links, favourites,
 * reminders, the recycle bin and the update list): logging in, opening a page from the right
 * menu, finding, tapping and checking rows, dialogs and toasts.
 */
public class EntDiskSteps {

	/**
	 * The enterprise disk over the same store the app's server uses.
	 */
	public static EntDiskPaths.Disk disk() throws Exception {
		return EntDiskPaths.Disk.of(AppHost.start().store);
	}

	/** A file of bob's personal disk, in its root; its id. */
	public static long personalFile(String name) throws Exception {
		// The file's content is its name, so the md5 below is of the same bytes.
		File f = File.createTempFile("put", ".part");
		Files.write(f.toPath(), name.getBytes());
		Store store = AppHost.start().store;
		return DiskPaths.of(store).addFile(store.user(102L), null, name, f, DiskPaths.md5(name.getBytes())).fileId;
	}

	public static MainActivity login(String user) throws Exception {
		// Bob's password is "bob12345"; everyone else's is the name plus "123", as "carol123".
		return AppHost.login(user, user.equals("bob") ? "bob12345" : user + "123");
	}

	/** The page shown in the main content. */
	public static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	public static void waitPage(final MainActivity main, final Class<?> type) throws Exception {
		// A page of the right type that is not yet resumed is not used; the wait lasts until it
		// is.
		AppHost.waitUntil(type.getSimpleName(), () -> type.isInstance(page(main)) && page(main).isResumed());
	}

	/** Opens the page of the right menu's row with that text, as a user does after a swipe. */
	public static void menu(MainActivity main, String row, Class<?> type) throws Exception {
		// The menu is shown first because the rows are looked up inside it.
		main.getSlidingMenu().showMenu();
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.selectmenubar);
		View found = null;
		// Every row is checked without a break, so the last match wins.
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView text = (TextView) bar.getChildAt(i).findViewById(R.id.text);
			if (text != null && row.contentEquals(text.getText())) {
				found = bar.getChildAt(i);
			}
		}
		found.performClick();
		waitPage(main, type);
	}

	/** Opens the enterprise disk and the folders of the path, the last one's items in sight. */
	public static ListView openEnt(MainActivity main, String... path) throws Exception {
		menu(main, "Enterprise disk", EnterpriseDiscFragment.class);
		// Each folder is tapped, then its next path item waited for; the last item may be a file
		// and is only waited for. ("Engineering", "Rename test", "Draft.txt") opens two folders.
		ListView list = waitFor(main, path[0]);
		for (int i = 0; i < path.length - 1; i++) {
			tap(list, path[i]);
			list = waitFor(main, path[i + 1]);
		}
		return list;
	}

	/** Opens the personal disk (Functions, Files) until the item shows. */
	public static ListView openPersonal(MainActivity main, String item) throws Exception {
		tapText(page(main).getView(), "Functions");
		waitPage(main, FunctionFragment.class);
		((GridView) page(main).getView().findViewById(R.id.gridview)).performItemClick(null, 1, 1);
		waitPage(main, PersonalDiscFragment.class);
		return waitFor(main, item);
	}

	/** Ticks the item and taps the toolbar's item with that text. */
	public static void select(MainActivity main, String item, String tool) {
		check(list(main), item);
		tapText(page(main).getView(), tool);
	}

	/** The list of a page (the list inside its pull-to-refresh view). */
	public static ListView list(MainActivity main) {
		return ((PullToRefreshListView) page(main).getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	/** The names of the items a list shows, in order (its header row left out). */
	public static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Adapter positions include header and footer rows; only the items between them are named.
		// Each item needs a public getName(), or the test fails.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			try {
				names.add((String) item.getClass().getMethod("getName").invoke(item));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return names;
	}

	/** Waits until the page's list shows an item of that name. */
	public static ListView waitFor(MainActivity main, String name) throws Exception {
		// The page may have no view or adapter yet while it loads, so these are checked before the
		// names.
		AppHost.waitUntil(name, () -> page(main).getView() != null && list(main).getAdapter() != null
				&& names(list(main)).contains(name));
		return list(main);
	}

	/** Waits until the page's list no longer shows that name. */
	public static void waitGone(MainActivity main, String name) throws Exception {
		AppHost.waitUntil(name + " gone", () -> page(main).getView() != null && list(main).getAdapter() != null
				&& !names(list(main)).contains(name));
	}

	private static int position(ListView list, String name) {
		int at = names(list).indexOf(name);
		assertTrue(name + " in " + names(list), at >= 0);
		// names() leaves out headers, so their count is added back to get the adapter position.
		return at + list.getHeaderViewsCount();
	}

	/** Taps the row of that name. */
	public static void tap(ListView list, String name) {
		int at = position(list, name);
		// getView with no recycled view builds a row just for the click.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** Ticks the row's check box. */
	public static void check(ListView list, String name) {
		int at = position(list, name);
		View row = list.getAdapter().getView(at, null, list);
		((CheckBox) row.findViewById(R.id.checkbox)).performClick();
	}

	/** Taps the row's arrow (its file screen). */
	public static void expand(ListView list, String name) {
		int at = position(list, name);
		list.getAdapter().getView(at, null, list).findViewById(R.id.right_expand).performClick();
	}

	/** The item of the toolbar or bar with that text. */
	public static void tapText(View root, String text) {
		View v = find(root, text);
		assertTrue(text, v != null);
		// The matching label is often not clickable itself, so the click goes to its nearest
		// clickable ancestor.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// Only shown views match, so hidden copies of a label are passed over; the first match in
		// depth-first order wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The dialog shown now. */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's field and taps its enter button. */
	public static void enter(String text) {
		Dialog d = dialog();
		// Null leaves the field as it is, for dialogs that only need confirming, such as delete.
		if (text != null) {
			((EditText) d.findViewById(R.id.dialog_edit)).setText(text);
		}
		d.findViewById(R.id.enter).performClick();
	}

	/** Runs the step, then waits for the toast it brings and gives its text. */
	public static String toast(Runnable step) throws Exception {
		// Cleared first, so a toast from an earlier step cannot count as this step's.
		ShadowToast.reset();
		step.run();
		AppHost.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
