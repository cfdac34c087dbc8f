package com.galveza.android.app.fragments.disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.widget.MenuBar;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;

import standin.DiskPaths;
import standin.Store;

/**
 * The personal disk as bob uses it: browsing folders page by page with thumbnails, the files by
 * category, creating, renaming, moving, deleting and searching.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDiscFragmentTest {

	static MainActivity main;

	/** Logs in as bob and opens the bottom-bar tab, then the grid cell. */
	static void open(int tab, int cell) throws Exception {
		main = AppHost.login("bob", "bob12345");
		((MenuBar) view(R.id.bottom_selectMenuBar)).getChildMenuViewAt(tab).performClick();
		idle();
		GridView grid = view(R.id.gridview);
		grid.performItemClick(null, cell, cell);
		idle();
	}

	static Fragment page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(int id) {
		return (T) page().getView().findViewById(id);
	}

	static void idle() throws Exception {
		AppHost.waitUntil("the app", () -> true);
	}

	static ListView list() {
		return ((PullToRefreshListView) view(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	/** The names of the list's rows, folders first. */
	static List<String> rows() {
		List<String> names = new ArrayList<String>();
		ListAdapter a = list().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof FolderDTO) {
				names.add(((FolderDTO) o).getName());
			} else if (o instanceof FileDTO) {
				names.add(((FileDTO) o).getName());
			}
		}
		return names;
	}

	/** The list position of the row of that name. */
	static int row(String name) {
		ListAdapter a = list().getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if ((o instanceof FolderDTO && name.equals(((FolderDTO) o).getName()))
					|| (o instanceof FileDTO && name.equals(((FileDTO) o).getName()))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name + " in " + rows());
	}

	static void tap(String name) throws Exception {
		int position = row(name);
		list().performItemClick(null, position, position);
		idle();
	}

	static void waitRows(String what, java.util.function.Predicate<List<String>> cond) throws Exception {
		AppHost.waitUntil(what, () -> cond.test(rows()));
	}

	static Store.User bob() {
		return AppHost.server.store.userByName("bob");
	}

	static DiskPaths.Disk disk() {
		return DiskPaths.of(AppHost.server.store);
	}

	/** A file of bob's on the stand-in, as another of his devices would have put it there. */
	static DiskPaths.DiskFile put(Long folderId, String name, byte[] content) throws Exception {
		File f = File.createTempFile("put", ".part");
		Files.write(f.toPath(), content);
		return disk().addFile(bob(), folderId, name, f, DiskPaths.md5(content));
	}

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void browseFoldersPageByPageWithThumbnails() throws Exception {
		AppHost.start();
		String name = "Trip " + System.nanoTime();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, name);
		put(folder.folderId, "a beach.png", png(400, 300));
		for (int i = 0; i < 102; i++) {
			put(folder.folderId, String.format("note %03d.txt", i), ("note " + i).getBytes());
		}

		open(1, 1);
		waitRows("the root", r -> r.contains(name));
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.My_documents)));

		tap(name);
		waitRows("the first page", r -> r.size() == 100);
		assertEquals("a beach.png", rows().get(0));

		AppHost.waitUntil("the second page", () -> {
			list().scrollListBy(list().getHeight());
			return rows().size() == 103;
		});
		assertEquals("note 101.txt", rows().get(102));

		list().setSelection(0);
		AppHost.waitUntil("the thumbnail", () -> list().getChildCount() > 1
				&& list().getChildAt(1).findViewById(R.id.icon).getBackground() instanceof BitmapDrawable);

		view(R.id.return_button).performClick();
		waitRows("the root again", r -> r.contains(name) && r.size() < 100);
	}
}
