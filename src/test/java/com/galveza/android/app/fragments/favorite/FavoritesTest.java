/*
 * Checks favourites end to end. Each test seeds the server store through disk(), logs in, and
 * drives the UI with the EntDiskSteps helpers. It then checks both the toast text and the
 * favorites map, keyed by user id 102, that the server keeps. Adding runs from the enterprise
 * disk's toolbar; removing runs from a favourite's file screen.
 */
package com.galveza.android.app.fragments.favorite;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.ui.MainActivity;

import standin.EntDiskPaths;

/**
 * Favourites: added from the enterprise disk (not folders), listed and removed from the
 * favourites page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void addsFilesButNotFolders() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Favorite test", 102L);
		disk().addFolder(in.folderId, "Handbooks", 102L);
		EntDiskPaths.EntFile guide = disk().addFile(in.folderId, "Guide.txt", "g".getBytes(), 102L);
		MainActivity main = login("bob");
		openEnt(main, "Engineering", "Favorite test", "Guide.txt");
		// Ticking the folder alongside the file makes the selection mixed, so the Favorite tap is
		// refused for the whole selection, and the file is not added either.
		check(list(main), "Handbooks");
		assertEquals("Folders cannot be added to favorites.", toast(() -> select(main, "Guide.txt", "Favorite")));
		assertFalse(disk().favorites.get(102L) != null && disk().favorites.get(102L).contains(guide.fileId));
		// The second tap on the folder's box unticks it, leaving only Guide.txt ticked from the
		// earlier select, which the success toast below relies on.
		check(list(main), "Handbooks");
		assertEquals("Added to favorites.", toast(() -> tapText(page(main).getView(), "Favorite")));
		assertTrue(disk().favorites.get(102L).contains(guide.fileId));
		ListView list = list(main);
		// The star is waited for rather than asserted at once, since the row may update after the
		// toast. The position adds the header count because names() leaves headers out.
		AppHost.waitUntil("the star", () -> {
			int at = names(list).indexOf("Guide.txt") + list.getHeaderViewsCount();
			return list.getAdapter().getView(at, null, list).findViewById(R.id.favorite).getVisibility() == android.view.View.VISIBLE;
		});
	}

	@Test
	public void listsAndRemovesFavorites() throws Exception {
		EntDiskPaths.EntFile manual = disk().addFile(202L, "Manual.txt", "m".getBytes(), 101L);
		// Seeds the favourite straight into the map, so this test covers listing without the add
		// path; computeIfAbsent creates user 102's set when none exists yet.
		disk().favorites.computeIfAbsent(102L, k -> new java.util.HashSet<Long>()).add(manual.fileId);
		MainActivity main = login("bob");
		menu(main, "Favorites", FavoritesFragment.class);
		waitFor(main, "Manual.txt");
		expand(list(main), "Manual.txt");
		waitPage(main, OperatFileFragment.class);
		assertEquals("Removed from favorites.", toast(() -> tapText(page(main).getView(), "Unfavorite")));
		assertFalse(disk().favorites.get(102L).contains(manual.fileId));
		// Back returns from the file screen to the favourites page, which must then drop the
		// removed row.
		main.onBackPressed();
		waitPage(main, FavoritesFragment.class);
		waitGone(main, "Manual.txt");
	}
}
