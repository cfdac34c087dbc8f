package com.galveza.android.app.fragments.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.chat.ChatFragment;
import com.galveza.android.app.fragments.chat.ChatUi;
import com.galveza.android.app.ui.MainActivity;

import standin.Store;

/**
 * The colleague page: colleagues by department, refresh, search and a colleague's card; frequent
 * contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ChatUi.RealTabHost.class, ChatUi.RealTabSpec.class })
public class ColleaguesTest {

	@Test
	public void browseSearchRefreshAndCard() throws Exception {
		// carol has put up an avatar and her age
		Store.User carol = AppHost.start().store.user(103);
		// Age and icon path are set on the stored user, and a 7 by 5 PNG is written at that path
		// under the store's temp dir. The card's image can later be recognised by its width of 7.
		carol.age = 34;
		carol.icon = "icon/carol-browse.png";
		new File(AppHost.server.store.tempDir, "icon").mkdirs();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png",
				new File(AppHost.server.store.tempDir, carol.icon));

		MainActivity main = AppHost.login("bob", "bob12345");
		AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
		Fragment colleagues = ChatUi.tab(ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class), 2);
		ListView list = ChatUi.list(colleagues, R.id.listview);
		// Engineering shows 1 of 1 online because the logged-in user belongs to it. Sales shows 0
		// of 1 until its one colleague connects.
		AppHost.waitUntil("the departments", () -> ChatUi.rows(list).contains("Sales (0/1) >"));
		assertTrue(ChatUi.rows(list).toString(), ChatUi.rows(list).contains("Engineering (1/1) >"));

		// Tapping a department replaces the list with its colleagues. Each row starts with the
		// real name followed by the user name in brackets.
		ChatUi.tap(list, "Sales (0/1)");
		List<String> rows = ChatUi.rows(list);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Carol Hughes [carol]"));

		// back up; carol comes online and a pull refreshes the list from the server
		colleagues.getView().findViewById(R.id.return_button).performClick();
		// The peer connects after the list was loaded. The pull reloads the list from the server,
		// so Sales becomes (1/1); closing the peer at the end of the block waits until its
		// connection is gone.
		try (ChatUi.Peer peer = new ChatUi.Peer("carol", "carol123")) {
			ChatUi.pull(colleagues, R.id.listview);
			AppHost.waitUntil("carol online", () -> ChatUi.rows(list).contains("Sales (1/1) >"));
		}

		// Search filters the list by the typed text: "ali" leaves one row, that of alice. "car"
		// then leaves the row whose avatar is tapped to open the card.
		colleagues.getView().findViewById(R.id.search_button).performClick();
		((EditText) colleagues.getView().findViewById(R.id.search_edit)).setText("ali");
		rows = ChatUi.rows(list);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Alice Morgan [alice]"));
		((EditText) colleagues.getView().findViewById(R.id.search_edit)).setText("car");

		ChatUi.row(list, "Carol Hughes").findViewById(R.id.img_head).performClick();
		ColleagueInfoFragment card = ChatUi.page(main, ColleagueInfoFragment.class);
		List<String> texts = ChatUi.texts(card.getView());
		// The card shows the user name, real name, age, title and mail address. No birthday text
		// appears, since none was stored.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("carol", "Carol Hughes", "34", "Sales lead",
				"carol@harborworks.com")));
		assertFalse(texts.toString(), texts.contains("1970-01-01")); // she gave no birthday
		ImageView icon = (ImageView) card.getView().findViewById(R.id.icon);
		// The avatar loads asynchronously. A BitmapDrawable 7 pixels wide shows that the file
		// written above is the one displayed.
		AppHost.waitUntil("carol's avatar", () -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7);
	}

	@Test
	public void frequentContacts() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		Fragment page = ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class);
		Fragment colleagues = ChatUi.tab(page, 2);
		ListView list = ChatUi.list(colleagues, R.id.listview);
		AppHost.waitUntil("the departments", () -> ChatUi.rows(list).toString().contains("Management ("));
		ChatUi.tap(list, "Management (");
		// The add_contacts_btn of a colleague row adds that colleague to the frequent contacts,
		// and the server then holds [101] for 102. On the contacts tab the same button in that row
		// removes the contact, which leaves an empty set on the server and shows
		// no_frequent_contacts.
		ChatUi.row(list, "Alice Morgan").findViewById(R.id.add_contacts_btn).performClick();
		AppHost.waitUntil("alice added", () -> "Added to contacts.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[101]", AppHost.server.store.contacts.get(102L).toString());

		Fragment contacts = ChatUi.tab(page, 1);
		ListView contactList = ChatUi.list(contacts, R.id.listview);
		AppHost.waitUntil("the contacts", () -> ChatUi.rows(contactList).size() == 1);
		assertTrue(ChatUi.rows(contactList).get(0).startsWith("Alice Morgan [alice]"));
		ChatUi.row(contactList, "Alice Morgan").findViewById(R.id.add_contacts_btn).performClick();
		AppHost.waitUntil("no contacts", () -> contacts.getView().findViewById(R.id.no_frequent_contacts).isShown());
		assertEquals("[]", AppHost.server.store.contacts.get(102L).toString());
	}

	@Test
	public void recentConversationsAndOpeningANotification() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		Fragment page = ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class);
		MessagesFragment messages = (MessagesFragment) ChatUi.tab(page, 0);
		AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			// Two messages arrive while no chat is open, so both count as unread. The conversation
			// row ends with the count 2, and the digital badge of the messages tab also shows 2.
			carol.send(102, "Are you there?");
			carol.send(102, "The report is due");
			ListView list = (ListView) messages.getView().findViewById(R.id.listview);
			AppHost.waitUntil("the conversation", () -> ChatUi.rows(list).toString().contains("The report is due"));
			List<String> row = ChatUi.texts(ChatUi.row(list, "Carol Hughes"));
			assertEquals("2", row.get(row.size() - 1));
			TextView badge = (TextView) page.getView().findViewWithTag(ColleaguesFragment.TAB_MESSAGES)
					.findViewById(R.id.digital);
			AppHost.waitUntil("the badge", () -> badge.isShown() && "2".equals(badge.getText().toString()));

			NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification's ticker is the sender's user name and the latest body, joined by a
			// colon. Its content intent is delivered through onNewIntent, as a tap would deliver
			// it, and this opens the chat with both messages.
			Notification notification = shadowOf(manager).getAllNotifications().get(0);
			assertEquals("carol:The report is due", notification.tickerText.toString());
			Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
			ChatUi.deliver(main, tap);
			ChatFragment chat = ChatUi.page(main, ChatFragment.class);
			List<String> rows = ChatUi.rows(ChatUi.list(chat, R.id.chat_record_list));
			assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Are you there?", "The report is due")));
			// read on opening: the server hears of it
			AppHost.waitUntil("read", () -> AppHost.server.store.messages.stream().filter(m -> m.path("msgBody")
					.asText().equals("The report is due")).allMatch(m -> "read".equals(m.path("msgStatus").getTextValue())));
		}
		// Back on the colleague page, the conversation row has exactly three texts and no count
		// any more. Opening the chat read both messages.
		main.onBackPressed();
		MessagesFragment back = (MessagesFragment) ChatUi.tab(ChatUi.page(main, ColleaguesFragment.class), 0);
		List<String> row = ChatUi.texts(ChatUi.row((ListView) back.getView().findViewById(R.id.listview), "Carol Hughes"));
		// no unread count any more
		assertTrue(row.toString(), row.contains("The report is due") && row.size() == 3);
	}

	@Test
	public void tappingAFrequentContactBeforeOpeningTheColleaguesTab() throws Exception {
		// carol is already bob's frequent contact; no colleague is stored on the phone yet
		AppHost.start().store.contacts.put(102L, Collections.synchronizedSet(new LinkedHashSet<Long>(Arrays.asList(103L))));
		// The contact set of 102 is put in the store before login, so the phone has no colleague
		// stored when the contacts tab lists the contact.
		try {
			MainActivity main = AppHost.login("bob", "bob12345");
			Fragment contacts = ChatUi.tab(ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class), 1);
			ListView list = ChatUi.list(contacts, R.id.listview);
			AppHost.waitUntil("the contacts", () -> ChatUi.rows(list).size() == 1);

			// the chat and the card of a colleague unknown on the phone back out to the colleague page, no crash
			ChatUi.tap(list, "Carol Hughes");
			// After the tap, the colleague page must be shown again and its contacts tab reloaded.
			// The avatar in the same row is then tapped, and the page must again be the colleague
			// page.
			Fragment back = ChatUi.tab(ChatUi.page(main, ColleaguesFragment.class), 1);
			ListView backList = ChatUi.list(back, R.id.listview);
			AppHost.waitUntil("the contacts again", () -> ChatUi.rows(backList).size() == 1);
			ChatUi.row(backList, "Carol Hughes").findViewById(R.id.img_head).performClick();
			ChatUi.page(main, ColleaguesFragment.class);
		} finally {
			// Removes the entry put above, whatever the outcome of the test.
			AppHost.server.store.contacts.remove(102L);
		}
	}

	@Test
	public void departmentCountsItsOwnAndItsSubdepartmentsColleagues() throws Exception {
		// Sales gets a subdepartment, Field sales, with dave in it; carol stays in Sales itself
		Store store = AppHost.start().store;
		// Adds a subdepartment under parent id 13, which the test treats as Sales, with one user
		// in it. Both ids come from store.nextId().
		Store.Department field = new Store.Department();
		field.deptId = store.nextId();
		field.entId = 1;
		field.parentId = 13L;
		field.name = "Field sales";
		Store.User dave = new Store.User();
		dave.userId = store.nextId();
		dave.entId = 1;
		dave.deptId = field.deptId;
		dave.userName = "dave";
		dave.realName = "Dave Fields";
		store.departments.put(field.deptId, field);
		store.users.put(dave.userId, dave);
		try {
			MainActivity main = AppHost.login("bob", "bob12345");
			Fragment colleagues = ChatUi.tab(ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class), 2);
			ListView list = ChatUi.list(colleagues, R.id.listview);
			AppHost.waitUntil("the departments", () -> ChatUi.rows(list).toString().contains("Sales ("));
			// Sales then counts its own colleague and the one in its subdepartment, 0 of 2 online.
			// The finally block takes both added entries out of the store.
			assertTrue(ChatUi.rows(list).toString(), ChatUi.rows(list).contains("Sales (0/2) >"));
		} finally {
			store.departments.remove(field.deptId);
			store.users.remove(dave.userId);
		}
	}
}
