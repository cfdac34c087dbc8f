/*
 * Drives MainActivity's administration pages by clicking views and then waiting with
 * AppHost.waitUntil until the expected fragment is in R.id.main_fragment with its view built. The
 * results are checked both on screen and in the server's Store, which the tests also edit
 * directly: employee adds users to enterprise 1, and some tests lower the enterprise's limits and
 * restore them in finally. The flow runs from the overview to CreateAccountFragment and then to
 * one of three places: the by-hand form, the contact picker, or the account list. The list's
 * search narrows it to one row, which opens ModifyAccountFragment. Toasts are caught by resetting
 * ShadowToast before each click.
 */
package com.galveza.android.app.fragments.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.PhoneContacts;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.status.constant.MenuType;
import com.selrolin.oatos.dto.client.user.UserDTO;

import standin.Store;

/**
 * The enterprise administrator's jobs, logged in as the seed admin alice: the overview opened from
 * the right menu's Administration row, creating accounts by hand and from a phone contact, the
 * account list and its search, modifying and deleting an account; then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminAccountsTest {

	/**
	 * The server's in-memory store, which the tests read for results and edit to set up cases.
	 */
	private static Store store() {
		return AppHost.server.store;
	}

	/** The page shown in the main content. */
	private static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** The right menu's row with that text, or null. */
	private static View menuRow(MainActivity main, String row) {
		// Scans the menu bar's children in order and returns the first one whose text view
		// matches; children without R.id.text are skipped.
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.selectmenubar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView text = (TextView) bar.getChildAt(i).findViewById(R.id.text);
			if (text != null && row.contentEquals(text.getText())) {
				return bar.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps a view of the page, then waits until the page of that class shows. */
	private static void open(MainActivity main, int view, Class<?> next) throws Exception {
		main.findViewById(view).performClick();
		// The fragment's class alone can match before its view exists, so the wait also needs
		// getView to be non-null before later findViewById calls can find the page's fields.
		AppHost.waitUntil(next.getSimpleName(), () -> next.isInstance(page(main)) && page(main).getView() != null);
	}

	/** Logs in as alice and opens the overview from the right menu (opened by a swipe). */
	private static MainActivity overview() throws Exception {
		MainActivity main = AppHost.login("alice", "alice123");
		main.getSlidingMenu().showMenu();
		menuRow(main, "Administration").performClick();
		// The overview shows before its data arrives, so the wait also needs a non-empty
		// enterprise name.
		AppHost.waitUntil("the overview", () -> page(main) instanceof AdminSettingFragment
				&& text(main, R.id.enterprise_name).length() > 0);
		return main;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the view and waits for the toast it brings. */
	private static String toast(Activity screen, int id) throws Exception {
		// The reset clears any earlier toast, so the wait ends only on one raised after this
		// click; the value returned is the latest toast at that point.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		AppHost.waitUntil("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void fillAccount(Activity screen, String name, String password, String realName) {
		fill(screen, R.id.login_account_edit, name);
		fill(screen, R.id.login_password_edit, password);
		fill(screen, R.id.real_name_edit, realName);
		fill(screen, R.id.phone_num_edit, "13912345678");
		fill(screen, R.id.email_edit, name + "@harbor.org");
	}

	/** An employee of Harbor Works the admin did not create in this test. */
	private static Store.User employee(String name) {
		Store.User u = new Store.User();
		// The user goes straight into the store as a member of enterprise 1, with the password
		// name plus "pw1", for example ottopw1 for otto, which the delete test uses.
		u.userId = store().nextId();
		u.entId = 1;
		u.userName = name;
		u.password = name + "pw1";
		u.realName = "Old " + name;
		u.mail = name + "@old.org";
		u.mobile = "13800001111";
		// Because the user is added to the store directly, it shows only in a list loaded after
		// this call, so tests call employee before accountList.
		store().users.put(u.userId, u);
		return u;
	}

	/** Opens the account list from the overview and waits until it is loaded. */
	private static ListView accountList(MainActivity main) throws Exception {
		open(main, R.id.create_account_layout, CreateAccountFragment.class);
		open(main, R.id.created_account_by_admin, CreatedAccountByAdminFragment.class);
		return loaded(main);
	}

	private static ListView loaded(MainActivity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.created_account_listview);
		AppHost.waitUntil("the list", () -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	/** Searches the loaded list for the account name and opens the one row found. */
	private static void modify(MainActivity main, ListView list, String name) throws Exception {
		main.findViewById(R.id.search_button).performClick();
		fill(main, R.id.search_edit, name);
		// The search filters the adapter as the text is set, and a count of exactly 1 means the
		// name matches no other account.
		assertEquals(1, list.getAdapter().getCount());
		// The row view passed to performItemClick is built fresh from the adapter, not taken from
		// the list on screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AppHost.waitUntil("the account", () -> page(main) instanceof ModifyAccountFragment && page(main).getView() != null);
		assertEquals(name, text(main, R.id.login_account_edit));
	}

	@Test
	public void overviewShowsTheEnterprise() throws Exception {
		MainActivity main = overview();
		List<String> texts = AppHost.texts(main);
		assertTrue(texts.toString(), texts.contains("Harbor Works"));
		// The expected count is read from the store at assert time, so it follows any accounts
		// already added to enterprise 1.
		assertTrue(texts.toString(), texts.contains("Accounts: " + store().usersOf(1).size() + " of 20"));
	}

	@Test
	public void overviewOfAnEnterpriseWithNoSharedDisk() throws Exception {
		// a shared disk of size 0 shows the overview with an empty disk bar
		Store.Enterprise ent = AppHost.start().store.enterprises.get(1L);
		// The size is restored in finally, so it is put back even when an assertion fails.
		long size = ent.shareDiskSize;
		ent.shareDiskSize = 0;
		try {
			MainActivity main = overview();
			assertEquals("Harbor Works", text(main, R.id.enterprise_name));
			// With a total of 0 the size text ends in "/0B)" and the bar stays at 0.
			assertTrue(text(main, R.id.disc_size_textview), text(main, R.id.disc_size_textview).endsWith("/0B)"));
			assertEquals(0, ((ProgressBar) main.findViewById(R.id.disc_size_progressbar)).getProgress());
		} finally {
			ent.shareDiskSize = size;
		}
	}

	@Test
	public void createsAnAccountByHandThatCanLogIn() throws Exception {
		MainActivity main = overview();
		open(main, R.id.create_account_layout, CreateAccountFragment.class);
		open(main, R.id.create_account_by_hand, CreateAccountByHandFragment.class);
		fillAccount(main, "handmade", "hand123", "Hana Made");
		assertEquals("Account created.", toast(main, R.id.create_account));
		Store.User u = store().userByName("handmade");
		assertEquals("Hana Made", u.realName);
		assertEquals("13912345678", u.mobile);
		assertEquals(1, u.entId);
		// A non-null activity from login shows that the new account and password work.
		assertNotNull(AppHost.login("handmade", "hand123"));
	}

	@Test
	public void createsAnAccountFromAPhoneContact() throws Exception {
		// An empty address book first, so the added contact is the only one and its id is known.
		PhoneContacts.install();
		long id = PhoneContacts.add("Pia Contact", "13700007777");

		MainActivity main = overview();
		open(main, R.id.create_account_layout, CreateAccountFragment.class);
		main.findViewById(R.id.add_from_contacts).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// Delivers RESULT_OK with the contact's URI, as a contact picker would answer the pick
		// intent.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
		AppHost.waitUntil("the contact's form", () -> page(main) instanceof CreateAccountFromContactFragment
				&& page(main).getView() != null);
		assertEquals("Pia Contact", text(main, R.id.accout_edit));
		assertEquals("Harbor Works", text(main, R.id.enterprise_name));
		// The number selected in the spinner is the contact's mobile number, read through the
		// contacts provider.
		assertEquals("13700007777", ((Spinner) main.findViewById(R.id.telephone_spinner)).getSelectedItem());
		// The form fills in a password itself; it is read before the create so that it can be
		// compared with what the store saved.
		String password = text(main, R.id.password_edit);
		assertEquals("Account created.", toast(main, R.id.create_account));
		assertEquals(password, store().userByName("Pia Contact").password);
	}

	@Test
	public void listsAndSearchesTheAccounts() throws Exception {
		MainActivity main = overview();
		ListView list = accountList(main);
		// Unfiltered, the list holds every account of enterprise 1 in the store.
		assertEquals(store().usersOf(1).size(), list.getAdapter().getCount());
		main.findViewById(R.id.search_button).performClick();
		fill(main, R.id.search_edit, "carol");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Carol Hughes", ((UserDTO) list.getAdapter().getItem(0)).getRealName());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the account name in brackets.
		assertEquals("[carol]", ((TextView) row.findViewById(R.id.item_username)).getText().toString());
	}

	@Test
	public void modifiesAnAccountAndItsNewPasswordWorks() throws Exception {
		MainActivity main = overview();
		Store.User u = employee("mira");
		modify(main, accountList(main), "mira");
		assertEquals("Old mira", text(main, R.id.real_name_edit));
		fill(main, R.id.login_password_edit, "mira789");
		fill(main, R.id.real_name_edit, "Mira Stone");
		fill(main, R.id.email_edit, "mira@harbor.org");
		assertEquals("Account saved.", toast(main, R.id.modify_account));
		// u is the same object the store holds, so the saved changes can be read from it directly.
		assertEquals("Mira Stone", u.realName);
		assertEquals("mira@harbor.org", u.mail);
		assertNotNull(AppHost.login("mira", "mira789"));
	}

	@Test
	public void deletesAnAccountThatThenCannotLogIn() throws Exception {
		MainActivity main = overview();
		Store.User u = employee("otto");
		modify(main, accountList(main), "otto");
		main.findViewById(R.id.delete_account).performClick();
		// The toast is reset only after the delete button, so the wait below ends on the toast of
		// the confirmed delete.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		AppHost.waitUntil("the delete", () -> "Account deleted.".equals(ShadowToast.getTextOfLatestToast()));
		// After the delete the store no longer finds the user by its id.
		assertNull(store().user(u.userId));
		AppHost.waitUntil("the list", () -> page(main) instanceof CreatedAccountByAdminFragment);

		// A fresh LoginActivity is used to check that the deleted account's old password is
		// refused.
		Activity login = AppHost.open(new Intent(AppHost.app(), LoginActivity.class));
		fill(login, R.id.username_input, "otto");
		fill(login, R.id.password, "ottopw1");
		assertEquals("Wrong account name or password.", toast(login, R.id.login_button));
	}

	/**
	 * The admin's forms refuse empty fields before sending; the stand-in refuses a name in use, an
	 * enterprise without free accounts, and the app refuses to delete the administrator.
	 */
	@Test
	public void refusesEmptyFieldsDuplicatesFullEnterpriseAndDeletingTheAdmin() throws Exception {
		MainActivity main = overview();
		open(main, R.id.create_account_layout, CreateAccountFragment.class);
		open(main, R.id.create_account_by_hand, CreateAccountByHandFragment.class);
		// The number of users before the refusals, which must be unchanged after them.
		int users = store().users.size();
		// Pressed on an empty form, the name is the first field refused.
		assertEquals("Enter an account name.", toast(main, R.id.create_account));
		fillAccount(main, "fresh1", "", "Fresh One");
		assertEquals("Enter a password.", toast(main, R.id.create_account));
		fillAccount(main, "bob", "bob99999", "Bob Again");
		assertEquals("This account already exists.", toast(main, R.id.create_account));
		Store.Enterprise ent = store().enterprises.get(1L);
		int max = ent.maxUser;
		// Setting the limit to the current count leaves enterprise 1 no free account.
		ent.maxUser = store().usersOf(1).size();
		try {
			fillAccount(main, "fresh2", "fresh222", "Fresh Two");
			assertEquals("Your enterprise has no free accounts left.", toast(main, R.id.create_account));
		} finally {
			ent.maxUser = max;
		}
		assertEquals(users, store().users.size());

		// Two back presses lead from the by-hand form through the create page to the overview.
		main.onBackPressed();
		main.onBackPressed();
		AppHost.waitUntil("the overview", () -> page(main) instanceof AdminSettingFragment && page(main).getView() != null
				&& text(main, R.id.enterprise_name).length() > 0);
		Store.User rita = employee("rita");
		modify(main, accountList(main), "rita");
		// The modify form starts with an empty password, so saving without one is refused.
		assertEquals("Enter a password.", toast(main, R.id.modify_account));
		fill(main, R.id.login_account_edit, "bob");
		fill(main, R.id.login_password_edit, "rita999");
		assertEquals("This account already exists.", toast(main, R.id.modify_account));
		// The refused rename to bob leaves the user's name as it was in the store.
		assertEquals("rita", rita.userName);

		main.onBackPressed();
		AppHost.waitUntil("the list", () -> page(main) instanceof CreatedAccountByAdminFragment && page(main).getView() != null);
		// The list is already showing, so loaded only waits for it instead of opening it again.
		modify(main, loaded(main), "alice");
		main.findViewById(R.id.delete_account).performClick();
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		// The toast is checked at once, with no wait.
		assertEquals("The administrator account cannot be deleted.", ShadowToast.getTextOfLatestToast());
		assertNotNull(store().user(101));
	}

	/**
	 * A user who is no admin has no Administration row; the overview, opened anyway, shows the own
	 * enterprise, and the stand-in refuses the account list.
	 */
	@Test
	public void refusesANonAdmin() throws Exception {
		MainActivity bob = AppHost.login("bob", "bob12345");
		// bob's right menu has Account settings but no Administration row.
		assertNotNull(menuRow(bob, "Account settings"));
		assertNull(menuRow(bob, "Administration"));
		// The Menu_Action extra ADMIN_SETTING opens the overview directly, without the menu row.
		MainActivity main = (MainActivity) AppHost.open(new Intent(AppHost.app(), MainActivity.class)
				.putExtra("Menu_Action", MenuType.ADMIN_SETTING));
		AppHost.waitUntil("the overview", () -> page(main) instanceof AdminSettingFragment
				&& "Harbor Works".equals(text(main, R.id.enterprise_name)));
		open(main, R.id.create_account_layout, CreateAccountFragment.class);
		// The create page opens, but asking for the account list brings the permission toast.
		assertEquals("You do not have permission to do this.", toast(main, R.id.created_account_by_admin));
	}
}
