package com.galveza.android.app.fragments.html;

import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.bob;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.disk;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.page;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.put;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.tap;
import static com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.DownLoadFileFragmentTest;
import com.galveza.android.app.fragments.disc.PersonalDiscFragmentTest;

import standin.DiskPaths;

/** A web page from the personal disk, shown in its own charset. */
@RunWith(RobolectricTestRunner.class)
public class HtmlFragmentTest {

	@Test
	public void showsThePageInItsCharset() throws Exception {
		AppHost.start();
		DiskPaths.Folder folder = disk().createFolder(bob(), null, "Web " + System.nanoTime());
		// Non-ASCII text, written as GBK bytes below. The loaded page matches only if the app
		// decodes it with that charset.
		String page = "<html><body><p>\u4eca\u5929\u7684\u5929\u6c14\u5f88\u597d\uff0c\u6211\u4eec\u4e00\u8d77\u53bb\u516c\u56ed\u6563\u6b65\u5427\u3002"
				+ "\u516c\u56ed\u91cc\u6709\u5f88\u591a\u82b1\u3002</p></body></html>";
		DiskPaths.DiskFile file = put(folder.folderId, "park.htm", page.getBytes(Charset.forName("GBK")));
		DownLoadFileFragmentTest.openFolder(folder, "park.htm");

		tap("park.htm");
		AppHost.waitUntil("the page", () -> page() instanceof HtmlFragment);
		// The page is passed to the WebView with a trailing newline added.
		assertEquals(page + "\n", shadowOf((WebView) view(R.id.webView)).getLastLoadDataWithBaseURL().data);
		assertTrue(AppHost.texts(PersonalDiscFragmentTest.main).contains("park.htm"));
		// The file is fetched with a single range request.
		assertEquals(1, file.rangesAsked.size());
	}
}
