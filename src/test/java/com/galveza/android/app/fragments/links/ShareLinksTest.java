/*
 * Drives the share flows for enterprise and personal files through the UI, then checks the
 * server's link records through LinkPaths. Tests seed files and links straight into the store and
 * log in as user 102. They reach the file screen (OperatFileFragment) either from a row's arrow or
 * by ticking a row and tapping the toolbar. Fields set on a link record before login, such as its
 * password, show up in the app. Fields the app saves can be read back from the same record after
 * the toast. The wait helpers poll until views appear, because pages load after the taps that open
 * them.
 */
package com.galveza.android.app.fragments.links;

import static com.galveza.android.app.fragments.disc.EntDiskSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.index.SharesFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.util.DateUtil;

import standin.DiskPaths;
import standin.EntDiskPaths;
import standin.LinkPaths;
import standin.Store;

/**
 * Share links: an enterprise file's link and its QR code, its password and expiry (LinkSetting),
 * a personal file's link and password, "My shares", removing links; then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinksTest {

	static Store store() throws Exception {
		return AppHost.start().store;
	}

	/**
	 * User 102 is the one these tests' logins act as, the owner of the seeded links and files.
	 */
	static Store.User bob() throws Exception {
		return store().user(102);
	}

	/**
	 * Looks the id up in whatever page is current, so it yields null before that page's view
	 * exists or after the page changes; callers wait first.
	 */
	static View view(MainActivity main, int id) {
		return page(main).getView().findViewById(id);
	}

	/** Opens the file screen of an enterprise file from its row's arrow. */
	static void fileScreen(MainActivity main, String... path) throws Exception {
		// The last path element is both the item openEnt waits for and the row whose arrow is
		// tapped.
		openEnt(main, path);
		expand(list(main), path[path.length - 1]);
		waitPage(main, OperatFileFragment.class);
	}

	static void waitShown(MainActivity main, int id) throws Exception {
		// Checks for null before isShown, since the page may not have its view yet while polling.
		AppHost.waitUntil("shown", () -> page(main).getView() != null && view(main, id) != null && view(main, id).isShown());
	}

	/** Waits until the file screen has fetched the item's link (which has that password). */
	static void waitLink(MainActivity main, String password) throws Exception {
		// The password field filling in with the expected text marks that the file screen has
		// loaded the link.
		AppHost.waitUntil("the link", () -> password.contentEquals(((TextView) view(main, R.id.set_password_input)).getText()));
	}

	@Test
	public void sharesAnEnterpriseFileAndShowsItsQrCode() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Link test", 102L);
		EntDiskPaths.EntFile spec = disk().addFile(in.folderId, "Spec.txt", "spec".getBytes(), 102L);
		MainActivity main = login("bob");
		fileScreen(main, "Engineering", "Link test", "Spec.txt");
		tapText(page(main).getView(), "Share");
		// The share grid appearing marks that the link was made, so linkOf is asked only after
		// this wait.
		waitShown(main, R.id.share_gird);
		LinkPaths.Link link = LinkPaths.linkOf(store(), false, spec.fileId, null);
		assertNotNull(link);
		((GridView) view(main, R.id.gridView)).performItemClick(null, 1, 1);
		waitPage(main, QRCodeFragment.class);
		// The link text is built from the test server's host and the record's link code.
		assertEquals("http://" + AppHost.server.getHost() + "/os/share.html?lc=" + link.linkCode,
				((TextView) view(main, R.id.linktext)).getText().toString());
		assertNotNull(((ImageView) view(main, R.id.imageView)).getDrawable());
	}

	@Test
	public void setsAPasswordAndExpiryOnAnEnterpriseLink() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Link setting test", 102L);
		EntDiskPaths.EntFile plan = disk().addFile(in.folderId, "Roadmap.txt", "r".getBytes(), 102L);
		LinkPaths.Link link = LinkPaths.add(store(), false, bob(), plan.fileId, null);
		// Setting the password on the store's record before login makes the file screen load it,
		// which waitLink then sees.
		link.password = "old";
		MainActivity main = login("bob");
		fileScreen(main, "Engineering", "Link setting test", "Roadmap.txt");
		waitLink(main, "old");
		tapText(page(main).getView(), "Share");
		waitPage(main, LinkSetting.class);
		assertEquals("old", ((EditText) view(main, R.id.linksetting_pwd)).getText().toString());
		((EditText) view(main, R.id.linksetting_pwd)).setText("s3cret");
		view(main, R.id.linksetting_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) dialog();
		// DatePicker months are zero-based, so month 4 here appears as 5 in the field's text
		// checked below.
		picker.updateDate(2031, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitUntil("the date", () -> "2031-5-17".contentEquals(((TextView) view(main, R.id.linksetting_date)).getText()));
		// Committing opens a confirm dialog; enter(null) taps its enter button without typing, and
		// the toast comes only after that.
		assertEquals("Link settings saved.", toast(() -> {
			view(main, R.id.commit_setting_button).performClick();
			enter(null);
		}));
		assertEquals("s3cret", link.password);
		// The expiry is compared with DateUtil's parse of the same text, in epoch milliseconds.
		assertEquals(Long.valueOf(DateUtil.parseStringToDate("2031-5-17").getTime()), link.expirationTime);
	}

	@Test
	public void sharesAPersonalFileWithAPassword() throws Exception {
		long memo = personalFile("Memo.txt");
		MainActivity main = login("bob");
		openPersonal(main, "Memo.txt");
		// On the personal disk the toolbar item is "Shares", where the enterprise disk's is
		// "Share".
		select(main, "Memo.txt", "Shares");
		waitPage(main, OperatFileFragment.class);
		waitShown(main, R.id.share_gird);
		LinkPaths.Link link = LinkPaths.linkOf(store(), true, memo, null);
		assertNotNull(link);
		((EditText) view(main, R.id.set_password_input)).setText("pw1");
		// Tapping the set button saves the typed password onto the link record found above.
		assertEquals("Link settings saved.", toast(() -> view(main, R.id.set_button).performClick()));
		assertEquals("pw1", link.password);
	}

	@Test
	public void mySharesListsAndRemovesPersonalLinks() throws Exception {
		long poster = personalFile("Poster.txt");
		LinkPaths.Link link = LinkPaths.add(store(), true, bob(), poster, null);
		MainActivity main = login("bob");
		tapText(page(main).getView(), "Shares");
		waitPage(main, SharesFragment.class);
		((GridView) view(main, R.id.gridview)).performItemClick(null, 1, 1);
		waitPage(main, LinksFragment.class);
		waitFor(main, "Poster.txt");
		check(list(main), "Poster.txt");
		assertEquals("Share link removed.", toast(() -> tapText(page(main).getView(), "Remove link")));
		waitGone(main, "Poster.txt");
		// The link is gone from the store's map, not only from the list.
		assertNull(LinkPaths.links(store()).get(link.linkId));
	}

	@Test
	public void removesEnterpriseLinks() throws Exception {
		EntDiskPaths.Folder in = disk().addFolder(202L, "Unlink test", 102L);
		EntDiskPaths.EntFile a = disk().addFile(in.folderId, "A.txt", "a".getBytes(), 102L);
		EntDiskPaths.EntFile b = disk().addFile(in.folderId, "B.txt", "b".getBytes(), 102L);
		LinkPaths.add(store(), false, bob(), a.fileId, null);
		// B's link gets a password so that waitLink has something to wait for in the second half.
		LinkPaths.add(store(), false, bob(), b.fileId, null).password = "pw";
		MainActivity main = login("bob");
		// from the toolbar, for the items ticked
		openEnt(main, "Engineering", "Unlink test", "A.txt");
		// Only A is ticked, so only A's link is removed and B's stays for the settings path below.
		assertEquals("Share link removed.", toast(() -> select(main, "A.txt", "Remove link")));
		assertNull(LinkPaths.linkOf(store(), false, a.fileId, null));
		// from the link's settings
		expand(waitFor(main, "B.txt"), "B.txt");
		waitPage(main, OperatFileFragment.class);
		waitLink(main, "pw");
		tapText(page(main).getView(), "Share");
		waitPage(main, LinkSetting.class);
		assertEquals("Share link removed.", toast(() -> {
			// In the link settings, the cancel button removes the link after the same confirm
			// dialog.
			view(main, R.id.cancel_setting_button).performClick();
			enter(null);
		}));
		assertNull(LinkPaths.linkOf(store(), false, b.fileId, null));
	}

	@Test
	public void sharesAPersonalFolderAndTapsItsIcon() throws Exception {
		// a folder's icon previews nothing: its share screen stays, the link made
		long trips = DiskPaths.of(store()).createFolder(bob(), null, "Trips").folderId;
		MainActivity main = login("bob");
		openPersonal(main, "Trips");
		select(main, "Trips", "Shares");
		waitPage(main, OperatFileFragment.class);
		waitShown(main, R.id.share_gird);
		assertEquals("Trips", ((TextView) view(main, R.id.filename)).getText().toString());
		// Tapping a folder's icon opens no preview: the same page stays, and its share grid is
		// still shown.
		view(main, R.id.fileicon).performClick();
		waitPage(main, OperatFileFragment.class);
		assertTrue(view(main, R.id.share_gird).isShown());
		assertNotNull(LinkPaths.linkOf(store(), true, null, trips));
	}

	@Test
	public void refusesSharingWithoutPermissionAndSendsThePassword() throws Exception {
		long secret = personalFile("Secret.txt");
		LinkPaths.Link link = LinkPaths.add(store(), true, bob(), secret, null);
		link.password = "pw9";
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "org.example.mail.Compose";
		mail.nonLocalizedLabel = "Mail";
		MainActivity main = login("bob");
		// Registers an app for text/plain ACTION_SEND, so that the send action has a target to
		// start.
		shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		// the Archive lets bob read only
		openEnt(main, "Archive", "Old plan.txt");
		assertEquals("You may not share here.", toast(() -> select(main, "Old plan.txt", "Share")));
		// The refusal leaves no enterprise link for file 303.
		assertNull(LinkPaths.linkOf(store(), false, 303L, null));
		// a link with a password: the share screen shows it and the text sent carries it
		openPersonal(main, "Secret.txt");
		select(main, "Secret.txt", "Shares");
		waitPage(main, OperatFileFragment.class);
		waitShown(main, R.id.share_gird);
		assertEquals("pw9", ((EditText) view(main, R.id.set_password_input)).getText().toString());
		// With a password already set, the button reads "Change password".
		assertEquals("Change password", ((TextView) view(main, R.id.set_button)).getText().toString());
		((GridView) view(main, R.id.gridView)).performItemClick(null, 2, 2);
		Intent sent = shadowOf(AppHost.app()).getNextStartedActivity();
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The sent text must carry the share URL and end with the password line.
		assertTrue(text, text.contains("/os/share.html?lc=" + link.linkCode) && text.endsWith("Password: pw9"));
	}
}
