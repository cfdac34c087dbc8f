/*
 * Opens disk files into HtmlFragment and checks what the web view loads and what its share icon
 * does to the store. It reuses the static helpers of PersonalDiscFragmentTest.
 * PersonalDiscFragmentTest.main must therefore hold the logged-in activity before page, view or
 * tap are used. The first test gets that from DownLoadFileFragmentTest.openFolder; the second sets
 * it from EntDiskSteps.login.
 */
package com.galveza.android.app.fragments.html;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.page;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.webkit.WebView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;
import com.galveza.android.widget.MenuBar;

import standin.DiskPaths;
import standin.EntDiskPaths;
import standin.LinkPaths;

/** A web page from the personal disk, shown in its own charset; an enterprise one shared from its bar. */
@RunWith(RobolectricTestRunner.class)
public class HtmlFragmentTest {

	@Test
	public void showsThePageInItsCharset() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Web " + System.nanoTime());
		// Non-ASCII text, stored as GBK bytes, so the loaded data only matches if the app decodes
		// the file with that charset.
		String page = "<html><body><p>\u4eca\u5929\u7684\u5929\u6c14\u5f88\u597d\uff0c\u6211\u4eec\u4e00\u8d77\u53bb\u516c\u56ed\u6563\u6b65\u5427\u3002"
				+ "\u516c\u56ed\u91cc\u6709\u5f88\u591a\u82b1\u3002</p></body></html>";
		DiskPaths.DiskFile file = put(folder.folderId, "park.htm", page.getBytes(Charset.forName("GBK")));
		DownLoadFileFragmentTest.openFolder(folder, "park.htm");

		tap("park.htm");
		AppHost.waitUntil("the page", () -> page() instanceof HtmlFragment);
		// The web view must get the page exactly as written, plus one trailing newline.
		assertEquals(page + "\n", shadowOf((WebView) view(R.id.webView)).getLastLoadDataWithBaseURL().data);
		// The file name must appear among the activity's texts.
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains("park.htm"));
		// Exactly one range request for the file reached the server.
		assertEquals(1, file.rangesAsked.size());
	}

	/** The share icon of an enterprise page makes the file's enterprise link; tapped again, it removes it. */
	@Test
	public void sharesAnEnterprisePageFromTheBar() throws Exception {
		EntDiskPaths.Folder in = EntDiskSteps.disk().addFolder(202L, "Page share test", 102L);
		EntDiskPaths.EntFile file = EntDiskSteps.disk().addFile(in.folderId, "notes.htm", "<p>n</p>".getBytes(), 102L);
		PersonalDiscFragmentTest.main = EntDiskSteps.login("bob");
		// openEnt walks the enterprise path down to the file, and tap then opens it.
		EntDiskSteps.tap(EntDiskSteps.openEnt(PersonalDiscFragmentTest.main, "Engineering", "Page share test", "notes.htm"), "notes.htm");
		EntDiskSteps.waitPage(PersonalDiscFragmentTest.main, HtmlFragment.class);
		// Entry 2 of the bottom bar is the share icon.
		View share = ((MenuBar) view(R.id.bottom_toolsBar)).getChildMenuViewAt(2);
		// EntDiskSteps.toast runs the click; the toast text it returns must be share_success.
		assertEquals(AppHost.app().getString(R.string.share_success), EntDiskSteps.toast(share::performClick));
		// The link exists in the store after the first click and is gone after the second, so one
		// icon toggles it.
		assertNotNull(LinkPaths.linkOf(AppHost.start().store, false, file.fileId, null));
		assertEquals(AppHost.app().getString(R.string.del_linkshare_success), EntDiskSteps.toast(share::performClick));
		assertNull(LinkPaths.linkOf(AppHost.start().store, false, file.fileId, null));
	}
}
