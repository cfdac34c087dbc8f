/*
 * Keeps an in-memory list of chat partner ids, each paired with a ChatEntry that counts visible
 * messages per message type, and pushes snapshots of that list to registered listeners.
 * updateChatList adds an entry, the add, reset and clear methods change its counts, and
 * notifyChatListChange sends the current list to each SessionChange observer. Callers decide when
 * to notify, because no mutator fires the observer on its own.
 */
package com.galveza.android.message;

import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MessageSession {

	static final String TAG = "MessageSession";

	/**
	 * Ids in display order; chatListMap holds the entry for each id in this list.
	 */
	private List<Long> chatList = new ArrayList<Long>();

	private Map<Long, ChatEntry> chatListMap = new HashMap<Long, ChatEntry>();

	private SessionObservable sessionObserver = new SessionObservable();

	/**
	 * A new id goes to the front, so after updating 5 and then 7 the order is [7, 5]. An id that
	 * is already present keeps its position and its existing entry.
	 */
	public void updateChatList(final long receiverId) {
		if (!chatList.contains(receiverId)) {
			chatList.add(0, receiverId);
			ChatEntry entry = new ChatEntry();
			entry.setId(receiverId);
			chatListMap.put(receiverId, entry);
		}
	}

	public void addVisableMsg(final long id, final String messageType) {
		if (chatListMap.containsKey(id)) {
			ChatEntry entry = chatListMap.get(id);
			entry.addOneVisibleMsgCount(messageType);
		}
	}

	public void resetVisableMsg(final long id, final String messageType) {
		if (chatListMap.containsKey(id)) {
			ChatEntry entry = chatListMap.get(id);
			entry.clearVisibleMsgCount(messageType);
		}
	}

	/**
	 * Wraps the callback in a java.util.Observer and casts the notified data back to the list that
	 * notifyChatListChange passes.
	 */
	public void addSessionChangeObserver(final SessionChange change) {
		Log.d(TAG, "addSessionChangeObserver " + change);
		sessionObserver.addObserver(new Observer() {
			public void update(Observable observable, Object data) {
				change.onSessionChange((List<ChatEntry>) data);
			}
		});
	}

	/**
	 * Removes the messageType key from every entry's visible-message map, leaving the ids and the
	 * order unchanged.
	 */
	public void clear(final String messageType) {
		for (Long id : chatList) {
			ChatEntry chatEntry = chatListMap.get(id);
			if (chatEntry != null) {
				if (chatEntry.getVisibleMsg().containsKey(messageType))
					chatEntry.getVisibleMsg().remove(messageType);
			}
		}
	}

	public void clear() {
		this.chatList.clear();
		this.chatListMap.clear();
	}

	/**
	 * Observable.notifyObservers does nothing unless the changed flag is set, so setChanged must
	 * come first. Every observer receives the same freshly built list.
	 */
	public void notifyChatListChange() {
		sessionObserver.setChanged();
		sessionObserver.notifyObservers(getChatList());
	}

	/**
	 * Builds a new list in chatList order, so changes made to it do not alter the session.
	 */
	public synchronized List<ChatEntry> getChatList() {
		Log.d(TAG, "getChatList");
		List<ChatEntry> list = new ArrayList<ChatEntry>();
		for (Long id : chatList) {
			list.add(chatListMap.get(id));
		}
		return list;
	}

	public interface SessionChange {
		void onSessionChange(List<ChatEntry> list);
	}

	/**
	 * Observable.setChanged is protected in java.util, and overriding it as public is what lets
	 * the outer class call it.
	 */
	private class SessionObservable extends Observable {

		@Override
		public void setChanged() {
			super.setChanged();
		}
	}
}
