/*
 * Gives processors access to the Android context, notifications, the chat session and the message
 * channel.
 */
package com.galveza.android.message.process;

import android.content.Context;

import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.MessageSession;
import com.galveza.android.notify.Notify;

public interface ProcessContext {
	Context getContext();
	public Notify getNotify();
	MessageSession getMessageSession();
	MessageChannel getMessageChannel();
}
