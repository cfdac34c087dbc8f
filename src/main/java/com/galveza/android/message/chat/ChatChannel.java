/*
 * Maps a receiver id to the ChatListener currently handling that chat, and tells RegisterListeners
 * whenever an id is registered or removed. Registration and removal are synchronized, and the
 * listener callbacks run on the caller's thread while that lock is held.
 */
package com.galveza.android.message.chat;

import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatChannel {

	static final String TAG = "ChatChannel";

	private List<RegisterListener> registerListeners = new ArrayList<ChatChannel.RegisterListener>();

	/**
	 * Hashtable rejects null keys and values, so a null chatListener throws on register.
	 */
	private Hashtable<Long, ChatListener> register = new Hashtable<Long, ChatListener>();

	public synchronized boolean register(final long id,
			final ChatListener chatListener) {
		// Replaces any earlier listener for the id, and still fires onRegister.
		register.put(id, chatListener);
		notifyListener(true, id);
		return true;
	}

	public synchronized boolean unRegister(long id) {
		Log.d(TAG, "unRegisterSession receiverId:" + id);
		// Fires onUnRegister only when the id was present, though the method always returns true.
		if (register.containsKey(id)) {
			register.remove(id);
			notifyListener(false, id);
		}
		return true;
	}

	/**
	 * Returns null for unknown ids.
	 */
	public ChatListener getChatListener(long id) {
		return register.containsKey(id) ? register.get(id) : null;
	}

	public void addRegisterListener(final RegisterListener registerListener) {
		registerListeners.add(registerListener);
	}

	public void removeRegisterListener(final RegisterListener registerListener) {
		registerListeners.remove(registerListener);
	}

	public interface RegisterListener {
		void onRegister(long receiverId);

		void onUnRegister(long receiverId);
	}

	/**
	 * Walks the listener list in the order the listeners were added.
	 */
	private void notifyListener(final boolean isAdd, final long id) {
		for (RegisterListener register : registerListeners) {
			if (isAdd) {
				register.onRegister(id);
			} else {
				register.onUnRegister(id);
			}
		}
	}
}
