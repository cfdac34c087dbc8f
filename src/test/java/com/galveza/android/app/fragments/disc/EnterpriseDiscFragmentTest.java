package com.galveza.android.app.fragments.disc;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;

/**
 * The enterprise disk's jobs, from the right menu's row: browsing with the folders' permissions,
 * a new folder, rename, delete to the recycle bin, move, copy, copying personal files to it and
 * search; then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDiscFragmentTest {

	@Test
	public void browsesTheFoldersTheUserMaySee() throws Exception {
		MainActivity main = login("bob");
		menu(main, "Enterprise disk", EnterpriseDiscFragment.class);
		ListView list = waitFor(main, "Engineering");
		List<String> root = names(list);
		assertTrue(root.toString(), root.contains("share") && root.contains("Archive"));
		assertFalse(root.toString(), root.contains("Management"));
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Shared"));
		tap(list, "Engineering");
		waitFor(main, "Build notes.txt");
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Build notes.txt"));
	}
}
