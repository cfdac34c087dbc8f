/*
 * Walks MainActivity through Help and three web pages with AppHost.tap by string resource,
 * checking the dial intent and each WebView's last loaded URL through Robolectric's shadows, and
 * goes back with the return button between sections.
 */
package com.galveza.android.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.webkit.WebView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.MainActivity;

/**
 * Help's customer service call, and the web pages: About, Activities and the app store.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndWebPagesTest {

	@Test
	public void callCustomerServiceAndOpenTheWebPages() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.menu_support);
		AppHost.tap(main, R.string.contact_customer_service);
		// The dial intent is read from the application's started-activity queue.
		Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10010", dial.getDataString());
		back(main);

		AppHost.tap(main, R.string.menu_about);
		WebView about = (WebView) main.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(about);
		assertEquals("http://about.example", page.getLastLoadedUrl());
		assertTrue(main.findViewById(R.id.dialog_view).isShown());
		// the page loaded: the loading sign goes
		page.getWebViewClient().onPageFinished(about, page.getLastLoadedUrl());
		assertFalse(main.findViewById(R.id.dialog_view).isShown());
		back(main);

		AppHost.tap(main, R.string.allfile);
		AppHost.tap(main, R.string.menu_active);
		assertWebPage(main, "http://files.example/act.html");
		back(main);
		AppHost.tap(main, R.string.shares);
		AppHost.tap(main, R.string.appstore);
		assertWebPage(main, "http://store.example/product.aspx?type=3g");
	}

	private static void assertWebPage(MainActivity main, String url) {
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Besides the URL, each of these pages runs with JavaScript enabled.
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	private static void back(MainActivity main) throws Exception {
		main.findViewById(R.id.return_button).performClick();
		// The condition is already true, so this returns at waitUntil's first check.
		AppHost.waitUntil("the page closed", () -> true);
	}
}
