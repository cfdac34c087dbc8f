/*
 * Visits every way the main screen leads elsewhere and records what each tap opened as a name. tap
 * clears the toast and dialog shadows, remembers the fragment in the main container, runs the tap,
 * and reports the new fragment's class, else the showing dialog's class, else the toast text. The
 * test collects these names and compares them in order. Between taps it returns to the starting
 * tab, reopens the slide menu with a simulated swipe, or reloads the tool box, so each tap starts
 * from the same page.
 */
package com.galveza.android.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.fragments.local.LocalFilesFragment;
import com.galveza.android.app.fragments.toolbox.ToolBoxFragment;
import com.galveza.android.slidingmenu.SlidingMenu;
import com.galveza.android.widget.SelectMenuBar;

/**
 * The main frame after login: each bottom tab and each cell of its grid, each row of the right
 * slide menu and each tab of the tool box open their page (or their dialog or message).
 */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	/**
	 * Set by the test before page, view or tap is used.
	 */
	private MainActivity main;

	private Fragment page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private View view(int id) {
		// Looks up ids inside the current page's view, so it follows whichever fragment the main
		// container holds at that moment.
		return page().getView().findViewById(id);
	}

	/** Taps the view, then names what opened: the new page, else a dialog, else the message. */
	private String tap(Runnable tap) throws Exception {
		// Cleared so a toast or dialog left by an earlier tap does not count for this one.
		ShadowToast.reset();
		ShadowDialog.reset();
		final Fragment before = page();
		tap.run();
		AppHost.waitUntil("something to open", () -> page() != before || dialog() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		// Compares fragment identity, so a fresh instance of the same class counts as a new page;
		// a page wins over a dialog, and a dialog over a toast.
		return page() != before ? page().getClass().getSimpleName()
				: dialog() != null ? dialog().getClass().getSimpleName() : ShadowToast.getTextOfLatestToast();
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one in the shadow, so only a showing dialog is
		// returned.
		return d != null && d.isShowing() ? d : null;
	}

	/** Swipes from the right edge to the left, as a user opens the slide menu. */
	private void swipeMenuOpen() throws Exception {
		SlidingMenu menu = main.getSlidingMenu();
		float y = menu.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Three x positions from the right edge leftwards; with a width of 480 they are 475, 336
		// and 96.
		float[] xs = { menu.getWidth() - 5, menu.getWidth() * 0.7f, menu.getWidth() * 0.2f };
		for (int i = 0; i <= xs.length; i++) {
			// The loop runs one step past the array: i = 0 is DOWN at the first x, i = 1 and 2 are
			// MOVE, and i = 3 is UP at the last x again, each 10 ms after the one before.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xs.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[Math.min(i, xs.length - 1)], y, 0);
			menu.dispatchTouchEvent(e);
			// recycle returns the event to the pool once it has been dispatched.
			e.recycle();
		}
		AppHost.waitUntil("the menu", () -> menu.isMenuShowing());
	}

	@Test
	public void tabsGridsSlideMenuAndToolBoxOpenTheirPages() throws Exception {
		// a finger works the screen: taps give no focus, as on a touch screen
		ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
				ClassParameter.from(boolean.class, true));
		main = AppHost.login("alice", "alice123");
		List<String> opened = new ArrayList<String>();
		for (int tab = 0; tab < 4; tab++) {
			final int t = tab;
			// Tab 0 is already shown after login, so only tabs 1 to 3 are tapped.
			if (tab > 0) {
				opened.add(tap(() -> ((SelectMenuBar) view(R.id.bottom_selectMenuBar)).getChildMenuViewAt(t).performClick()));
			}
			int cells = ((GridView) view(R.id.gridview)).getAdapter().getCount();
			for (int cell = 0; cell < cells; cell++) {
				final int c = cell;
				// The grid is looked up again for each cell, since returning to the tab can
				// rebuild the page's view.
				final GridView grid = (GridView) view(R.id.gridview);
				// performItemClick takes a row view, so one is built from the adapter for position
				// c.
				opened.add(tap(() -> grid.performItemClick(grid.getAdapter().getView(c, null, grid), c, c)));
				if (dialog() != null) {
					dialog().dismiss();
				}
				// Returning to the tab and waiting for its grid puts each cell tap on the same
				// page, whatever the previous cell opened.
				main.setCurItem(tab);
				AppHost.waitUntil("the tab again", () -> page().getView() != null && view(R.id.gridview) != null);
			}
		}
		assertEquals(Arrays.asList("BackUpAddressBookFragment", "ImageFragment", "PersonalDiscFragment",
				"PersonalDiscFragment", "PersonalDiscFragment", "TransferListFragment", "UploadDialog", "ActivityFragment",
				"FunctionFragment", "PersonalDiscFragment", "PersonalDiscFragment", "PersonalDiscFragment",
				"TransferListFragment", "RecycleFragment", "UploadDialog",
				"ToolsFragment", "SettingFragmemt", "AppUpdateFragment", "SecurityFragment", "DiscSizeFragment",
				"FlowInquiryFragment", "This feature is not available yet.", "This feature is not available yet.",
				"UnicomkfFragment", "AboutFargment",
				"SharesFragment", "ProductFragment", "LinksFragment", "MoveFragment"), opened);

		// the slide menu's rows, the preselected first one last
		opened.clear();
		final SelectMenuBar rows = (SelectMenuBar) main.findViewById(R.id.selectmenubar);
		for (int row = rows.getMenuCount() - 1; row >= 0; row--) {
			final int r = row;
			swipeMenuOpen();
			opened.add(tap(() -> rows.getChildMenuViewAt(r).performClick()));
			// Each row tap must also close the menu, or the next swipe would begin with the menu
			// already open.
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
		assertEquals(Arrays.asList("AdminSettingFragment", "SettingFragmemt", "RecycleFragment", "RecUpDownloadFragment",
				"DownLoadListFragment", "LocalFilesFragment", "VideoConferenceFragment", "ColleaguesFragment",
				"RemideListFragment", "FavoritesFragment", "UpdateListFragment", "EnterpriseDiscFragment",
				"PersonalDiscFragment"), opened);

		// the tool box from the local files' bottom bar, then the tool box's bottom bar (its last
		// tab is the tool box itself)
		opened.clear();
		EntDiskSteps.menu(main, main.getString(R.string.local_file), LocalFilesFragment.class);
		opened.add(tap(() -> ((SelectMenuBar) view(R.id.bottom_selectMenuBar)).getChildMenuViewAt(3).performClick()));
		for (int tab = 0; tab < 3; tab++) {
			final int t = tab;
			// Reloaded before each tab, since each tab's tap leaves the tool box.
			main.loadFragment(ToolBoxFragment.class, null);
			AppHost.waitUntil("the tool box", () -> page() instanceof ToolBoxFragment && page().getView() != null);
			opened.add(tap(() -> ((SelectMenuBar) view(R.id.bottom_selectMenuBar)).getChildMenuViewAt(t).performClick()));
		}
		assertEquals(Arrays.asList("ToolBoxFragment", "IndexFragment", "PersonalDiscFragment", "UploadFragment"), opened);
	}
}
