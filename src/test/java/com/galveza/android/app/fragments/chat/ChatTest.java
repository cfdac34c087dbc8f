package com.galveza.android.app.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.fragments.colleague.ColleaguesFragment;
import com.galveza.android.app.fragments.disc.EntDiskSteps;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.updatelist.UpdateListFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.android.business.provider.ChatProvider;

import standin.EntDiskPaths;

/**
 * Chat between the app (bob) and carol, whose side is a socket.io client of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ChatUi.RealTabHost.class, ChatUi.RealTabSpec.class })
public class ChatTest {

	/** Opens the chat with a colleague from the colleague list, as a user does. */
	static ChatFragment openChat(MainActivity main, String department, String name) throws Exception {
		Fragment colleagues = ChatUi.tab(ChatUi.menu(main, R.string.colleagues, ColleaguesFragment.class), 2);
		ListView list = ChatUi.list(colleagues, R.id.listview);
		// Tab 2 of the colleague page holds the department list, which is filled from the server.
		// The department row is therefore waited for by its "Name (" prefix, which matches
		// whatever counts follow the name.
		AppHost.waitUntil("the departments", () -> ChatUi.rows(list).toString().contains(department + " ("));
		// The first tap expands the department and the second opens the colleague's chat.
		// ChatUi.tap matches by text prefix, so the name must begin one of the row's texts.
		ChatUi.tap(list, department + " (");
		ChatUi.tap(list, name);
		return ChatUi.page(main, ChatFragment.class);
	}

	// Puts the text in the input and presses send, the path a user takes. It does not wait, so
	// callers wait on the peer or on the list for the outcome.
	static void type(ChatFragment chat, String text) throws Exception {
		((EditText) chat.getView().findViewById(R.id.chat_input)).setText(text);
		chat.getView().findViewById(R.id.sent).performClick();
	}

	// Gives the texts of the chat's message rows, one string per row; ChatUi.rows leaves header
	// rows out.
	static List<String> rows(ChatFragment chat) {
		return ChatUi.rows(ChatUi.list(chat, R.id.chat_record_list));
	}

	@Test
	public void sendAndReceiveInAnOpenChat() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
			// A send made while the app has no push connection fails, as aFailedSendCanBeResent
			// shows. The test therefore waits for 102 to appear among the server's connections
			// before typing.
			AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
			type(chat, "Lunch at noon?");
			// The peer receives the message as MsgDTO JSON with senderId 102. The server's own
			// record of the latest message from 102 to 103 must carry the same body.
			JSONObject got = carol.next();
			assertEquals("Lunch at noon?", got.getString("msgBody"));
			assertEquals(102, got.getLong("senderId"));
			assertEquals("Lunch at noon?", lastMessage(102, 103).path("msgBody").getTextValue());

			// This answer goes from 103 to 102 while the chat is open. It is shown in the list,
			// and the latest stored message in that direction must then turn to status "read".
			carol.send(102, "Yes, see you there");
			AppHost.waitUntil("carol's answer", () -> rows(chat).contains("Yes, see you there"));
			// bob has read it: the read receipt reached the server
			AppHost.waitUntil("the read receipt", () -> "read".equals(lastMessage(103, 102).path("msgStatus").getTextValue()));
		}
	}

	@Test
	public void emoticonAndCopy() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
			AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
			chat.getView().findViewById(R.id.chat_more_button).performClick();
			GridView faces = (GridView) chat.getView().findViewById(R.id.facesGridView);
			assertTrue(faces.isShown());
			// Item 3 of the face grid is the cool face. Choosing it puts the drawable's resource
			// id, as decimal text, into the input, with exactly one ImageSpan over that text. The
			// same id text is what the peer receives as the body.
			faces.performItemClick(null, 3, 3);
			EditText input = (EditText) chat.getView().findViewById(R.id.chat_input);
			String face = String.valueOf(R.drawable.chat__face_cool);
			assertEquals(face, input.getText().toString());
			assertEquals(1, input.getText().getSpans(0, face.length(), ImageSpan.class).length);
			chat.getView().findViewById(R.id.sent).performClick();
			assertEquals(face, carol.next().getString("msgBody"));

			carol.send(102, "Call me at 5550123");
			AppHost.waitUntil("carol's message", () -> rows(chat).contains("Call me at 5550123"));
			// A long press on a received message opens the message menu, where the resend entry is
			// gone. Copy puts the full body on the clipboard and shows the copy_success toast.
			ChatUi.row(ChatUi.list(chat, R.id.chat_record_list), "Call me").findViewById(R.id.text).performLongClick();
			Dialog menu = ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, menu.findViewById(R.id.chat_resent).getVisibility());
			menu.findViewById(R.id.chat_copy).performClick();
			ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals("Call me at 5550123", clipboard.getText().toString());
			assertEquals(main.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void olderMessagesAndHistory() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			// Twenty-five messages arrive before the chat is opened. The test waits until the
			// local store holds all 25 as unread from 103 to 102, so the chat opens on stored
			// messages, not on ones still arriving.
			for (int i = 1; i <= 25; i++) {
				carol.send(102, "Note " + i);
			}
			ChatProvider chats = new ChatProvider(main);
			AppHost.waitUntil("the notes", () -> chats.queryUnReadChatBySender(103, 102) != null
					&& chats.queryUnReadChatBySender(103, 102).size() == 25);
			ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
			// The chat first shows 20 of the 25 notes. One pull brings the count to 25, and Note 5
			// must be among the rows after that.
			AppHost.waitUntil("20 notes", () -> notes(rows(chat)) == 20);
			ChatUi.pull(chat, R.id.chat_record_list);
			AppHost.waitUntil("25 notes", () -> notes(rows(chat)) == 25);
			assertTrue(rows(chat).contains("Note 5"));

			// the history of what was read, from the card, then cleared
			chat.getView().findViewById(R.id.record).performClick();
			// The record button opens the colleague's card, and the card's chat_record entry opens
			// the history page.
			ChatUi.page(main, com.galveza.android.app.fragments.colleague.ColleagueInfoFragment.class).getView()
					.findViewById(R.id.chat_record).performClick();
			ChatHistoryFragment history = ChatUi.page(main, ChatHistoryFragment.class);
			ListView shown = ChatUi.list(history, R.id.chat_record_list);
			// The history also shows 20 notes first and 25 after a pull. Clearing asks for
			// confirmation; its enter button empties the list and deletes the stored chat, so
			// getLastChat then gives null.
			assertEquals(20, notes(ChatUi.rows(shown)));
			ChatUi.pull(history, R.id.chat_record_list);
			AppHost.waitUntil("25 notes in the history", () -> notes(ChatUi.rows(shown)) == 25);
			history.getView().findViewById(R.id.clear_chat_history).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
			assertEquals(0, ChatUi.rows(shown).size());
			assertEquals(null, chats.getLastChat(1, 102, 102, 103));
		}
	}

	@Test
	public void aMessageToAClosedChatIsUnread() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		ChatProvider chats = new ChatProvider(main);
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
			AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
			carol.send(102, "Seen at once");
			AppHost.waitUntil("shown", () -> rows(chat).contains("Seen at once"));
			// With the chat open, a message from 103 raises no notification and leaves nothing
			// unread. queryUnReadChatBySender gives null, not an empty list, when nothing is
			// unread.
			assertEquals(0, shadowOf(manager).getAllNotifications().size());
			assertEquals(null, chats.queryUnReadChatBySender(103, 102));

			// Returning to the colleague page closes the chat. The next message is then stored as
			// unread and raises exactly one notification.
			chat.getView().findViewById(R.id.return_button).performClick();
			ChatUi.page(main, ColleaguesFragment.class);
			carol.send(102, "Read me later");
			AppHost.waitUntil("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
			assertEquals("Read me later", chats.queryUnReadChatBySender(103, 102).get(0).getBody());
		}
	}

	@Test
	public void aMessageFromAnUnknownSenderIsNotified() throws Exception {
		// a sender in no directory (not in the stand-in's store) still gets a notification, by id
		MainActivity main = AppHost.login("bob", "bob12345");
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
		AppHost.server.push(102, AppHost.server.newMessage(999L, 102, "Chat", "Who am I?"));
		AppHost.waitUntil("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
		assertEquals("Who am I?", new ChatProvider(main).queryUnReadChatBySender(999, 102).get(0).getBody());
	}

	@Test
	public void aFailedSendCanBeResent() throws Exception {
		MainActivity main = AppHost.login("bob", "bob12345");
		try (ChatUi.Peer carol = new ChatUi.Peer("carol", "carol123")) {
			ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
			// the server drops bob's push connection until the app, dropped too often, waits
			// before connecting again
			AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());
			// Each disconnect is followed by a 3-second check. While the app reconnects within
			// that time it is dropped again; the loop ends once the app stays offline, so the next
			// send fails.
			do {
				AppHost.server.connections(102).get(0).socket.disconnect(true);
			} while (onlineWithin(102, 3000));
			type(chat, "Did you get this?");
			ListView list = ChatUi.list(chat, R.id.chat_record_list);
			AppHost.waitUntil("the send failed", () -> ChatUi.row(list, "Did you get this?").findViewById(R.id.senderstatus)
					.isShown());
			// The failed message shows its senderstatus mark in its row and is stored with status
			// "sendfail".
			assertEquals("sendfail", new ChatProvider(main).getLastChat(1, 102, 102, 103).getStatus());

			// The app reconnects on its own after the wait. The resend entry of the long-press
			// menu then sends the message again: the peer gets it, the mark disappears, and the
			// stored status becomes "sendsucess".
			AppHost.waitUntil("bob online again", () -> !AppHost.server.connections(102).isEmpty());
			ChatUi.row(list, "Did you get this?").findViewById(R.id.text).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.chat_resent).performClick();
			assertEquals("Did you get this?", carol.next().getString("msgBody"));
			AppHost.waitUntil("sent", () -> !ChatUi.row(list, "Did you get this?").findViewById(R.id.senderstatus)
					.isShown());
			assertEquals("sendsucess", new ChatProvider(main).getLastChat(1, 102, 102, 103).getStatus());
		}
	}

	@Test
	public void sharedFileNotice() throws Exception {
		// carol put a plan in a folder of the enterprise disk that bob may read
		EntDiskPaths.Folder in = EntDiskSteps.disk().addFolder(202L, "Shared in chat", 101L);
		// The file is added to the new folder with 103 as owner, and an UploadFile record by user
		// 103 is written for it. All of this happens before login.
		EntDiskPaths.EntFile plan = EntDiskSteps.disk().addFile(in.folderId, "Plan.txt", "The plan".getBytes(), 103L);
		EntDiskSteps.disk().record(AppHost.server.store.user(103), "UploadFile", plan.fileId, in.folderId, in.folderId,
				plan.name);
		MainActivity main = AppHost.login("bob", "bob12345");
		ChatFragment chat = openChat(main, "Sales", "Carol Hughes");
		AppHost.waitUntil("bob online", () -> !AppHost.server.connections(102).isEmpty());

		// the server tells bob that carol shared the file with him
		String body = "{\"entId\":1,\"userId\":103,\"msgList\":[{\"fileId\":" + plan.fileId
				+ ",\"name\":\"Plan.txt\"}]}";
		// An SFUpload message from 103 carries in its body the enterprise id, the sharing user and
		// a msgList of fileId and name. The chat shows it as a notice row containing the file
		// name.
		AppHost.server.push(102, AppHost.server.newMessage(103L, 102, "SFUpload", body));
		AppHost.waitUntil("the notice", () -> rows(chat).contains("Plan.txt"));
		// The notice's long-press menu reuses the views of the message menu: chat_resent is
		// labelled jump_to_location and chat_copy is labelled view_file.
		Dialog menu = noticeMenu(chat);
		assertEquals(main.getString(R.string.jump_to_location), ((TextView) menu.findViewById(R.id.chat_resent)).getText());
		assertEquals(main.getString(R.string.view_file), ((TextView) menu.findViewById(R.id.chat_copy)).getText());

		// View file: the file is fetched, downloaded and shown in the text viewer
		menu.findViewById(R.id.chat_copy).performClick();
		// The activity started by View file must be the text viewer and must show the file name.
		// Finishing it goes back, and the chat page is looked up again before the folder entry is
		// used.
		Activity reader = AppHost.next();
		assertEquals(ReadTxtActivity.class, reader.getClass());
		assertTrue(AppHost.texts(reader).toString(), AppHost.texts(reader).contains("Plan.txt"));
		reader.finish();

		// Open folder: the enterprise disk in the file's folder
		noticeMenu(ChatUi.page(main, ChatFragment.class)).findViewById(R.id.chat_resent).performClick();
		// Open folder shows the enterprise disk listing only this file, together with the folder's
		// full path, which includes its parent, Engineering.
		EntDiskSteps.waitPage(main, EnterpriseDiscFragment.class);
		assertEquals("[Plan.txt]", EntDiskSteps.names(EntDiskSteps.waitFor(main, "Plan.txt")).toString());
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("/Enterprise files/Engineering/Shared in chat"));

		// a new shared file shows on the recent changes' badge until the list is loaded again
		EntDiskSteps.menu(main, "Recent changes", UpdateListFragment.class);
		UpdateListFragment changes = (UpdateListFragment) EntDiskSteps.page(main);
		EntDiskSteps.waitFor(main, "Plan.txt");
		// The badge is the new_msg view of the fourth entry of the bottom menu bar. An SFNew push
		// with the same body makes it visible, and pulling the list to reload it hides the badge
		// again.
		View badge = ((SelectMenuBar) changes.getView().findViewById(R.id.bottom_selectMenuBar)).getChildMenuViewAt(3)
				.findViewById(R.id.new_msg);
		AppHost.server.push(102, AppHost.server.newMessage(103L, 102, "SFNew", body));
		AppHost.waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
		ChatUi.pull(changes, R.id.pulltorefreshlistview);
		AppHost.waitUntil("the badge cleared", () -> badge.getVisibility() == View.GONE);
	}

	/** Long-presses the shared-file notice of the chat and gives its menu. */
	private static Dialog noticeMenu(ChatFragment chat) {
		// On a notice row the long press goes to remind_layout, not to a text view. The dialog it
		// opens is the latest one Robolectric recorded.
		ChatUi.row(ChatUi.list(chat, R.id.chat_record_list), "Plan.txt").findViewById(R.id.remind_layout).performLongClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Whether the user has a push connection within the time. */
	private static boolean onlineWithin(long userId, long ms) throws Exception {
		// Polls the server's connections for the user until one appears or the deadline passes.
		// For example, with ms 3000 it returns false once more than 3 s have gone by with none.
		// Each pass lets the app's pending work run through a waitUntil whose condition holds at
		// once, then sleeps 20 ms so that real time passes for a reconnect.
		long end = System.currentTimeMillis() + ms;
		while (AppHost.server.connections(userId).isEmpty()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			AppHost.waitUntil("a moment", () -> true);
			Thread.sleep(20);
		}
		return true;
	}

	private static long notes(List<String> rows) {
		// Counts only rows that begin with "Note ", so any other rows in the list do not change
		// the expected counts of 20 and 25.
		return rows.stream().filter(r -> r.startsWith("Note ")).count();
	}

	/** The last message the stand-in relayed from one user to another. */
	static ObjectNode lastMessage(long from, long to) {
		// Holds the lock of the server's message list while iterating it. Each match overwrites
		// the last one, so the match latest in the list wins; null means no message went from that
		// sender to that receiver.
		synchronized (AppHost.server.store.messages) {
			ObjectNode last = null;
			for (ObjectNode m : AppHost.server.store.messages) {
				if (m.path("senderId").asLong() == from && m.path("receiverId").asLong() == to) {
					last = m;
				}
			}
			return last;
		}
	}
}
