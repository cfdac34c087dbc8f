/*
 * Robolectric test of the enterprise disk's recent-changes page. It adds a file under folder 202L
 * and a folder under 203L, and records an upload and a new folder for them as changes by store
 * user 101. It then logs in as bob and opens the page through the EntDiskSteps helpers, expecting
 * the file's change but not the folder's. It then follows the file to its detail page and back
 * through Open folder to the enterprise disk.
 */
package com.galveza.android.app.fragments.updatelist;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;

import standin.EntDiskPaths;

/**
 * The enterprise disk's recent changes: those of the folders the user may see, and opening a
 * changed file's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateListTest {

	@Test
	public void listsChangesAndOpensAFilesFolder() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "History test", 101L);
		EntDiskPaths.EntFile log = disk().addFile(in.folderId, "Changelog.txt", "c".getBytes(), 101L);
		// The change record takes the acting user, the action name, the file id or null, the
		// folder id, the parent folder and the item's name.
		disk().record(AppHost.server.store.user(101), "UploadFile", log.fileId, in.folderId, in.folderId, log.name);
		EntDiskPaths.Folder board = disk().addFolder(203L, "Board minutes", 101L);
		// For a new folder the file id is null, and the parent is 203L itself.
		disk().record(AppHost.server.store.user(101), "NewFolder", null, board.folderId, 203L, board.name);
		MainActivity main = login("bob");
		menu(main, "Recent changes", UpdateListFragment.class);
		waitFor(main, "Changelog.txt");
		// The Board minutes change was recorded like the upload, so its absence shows the list is
		// filtered for bob.
		assertFalse(names(list(main)).contains("Board minutes"));
		List<String> texts = AppHost.texts(main);
		// The row shows the acting user's display name and the action as Upload.
		assertTrue(texts.toString(), texts.contains("Alice Morgan") && texts.contains("Upload"));
		tap(list(main), "Changelog.txt");
		waitPage(main, OperatFileFragment.class);
		// The detail text ends in KB once the file's details have loaded.
		AppHost.waitUntil("the file", () -> ((android.widget.TextView) page(main).getView().findViewById(R.id.fileinfo))
				.getText().toString().endsWith("KB"));
		tapText(page(main).getView(), "Open folder");
		waitPage(main, EnterpriseDiscFragment.class);
		// Open folder leads to the enterprise disk inside History test, where Changelog.txt is
		// listed.
		waitFor(main, "Changelog.txt");
	}
}
