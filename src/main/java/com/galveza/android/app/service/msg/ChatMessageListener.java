/*
 * Handles the result of sending a chat message. Each callback first marks the message sent or
 * failed in the chat store by its id. It then tells the chat listener registered for the message's
 * receiver. If the remote call to that listener throws, the listener is unregistered from the
 * channel, so later results no longer reach it.
 */
package com.galveza.android.app.service.msg;

import android.content.Context;
import android.os.RemoteException;

import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

public class ChatMessageListener implements com.galveza.android.message.SendChatMessage.SendChatMessageListener{

	final static String TAG = "ChatMessageListener";

	private ChatChannel chatChannel;
	
	private Context mContext;
	
	
	public ChatMessageListener(Context context,ChatChannel chatChannel) {
		mContext = context;
		this.chatChannel = chatChannel;
	}
	

	@Override
	public void onSucessMessage(NormalMessage normalMessage, String id) {
		
			Log.d(TAG, "onSucessMessage messageId:" + id);
			
			ChatProvider chatProvider = new ChatProvider(mContext);
			chatProvider.chatSendSucess(id);

			sendToListenerSend(normalMessage, id, true);
		
	}

	@Override
	public void onFailMessage(NormalMessage normalMessage, String id) {
		
		Log.d(TAG, "onFailMessage messageId:" + id);
		
		ChatProvider chatProvider = new ChatProvider(mContext);
		chatProvider.chatSendFail(id);
		sendToListenerSend(normalMessage, id, false);
		
	}
	
	
	/**
	 * 消息监听
	 * @param normalMessage
	 * @param id
	 * @param bl
	 * @return
	 */
	private boolean sendToListenerSend(NormalMessage normalMessage,
			String id, boolean bl) {
		// The lookup key is the message's receiver, the peer of the chat, even though the variable
		// is named senderId.
		long senderId = normalMessage.receiver;
		ChatListener chatListener = chatChannel.getChatListener(senderId);
		if (chatListener != null) {
			try {
				chatListener.sendListener(id, bl);
				return true;
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
				chatChannel.unRegister(senderId);
			}
		}
		// Reached when no listener is registered or its remote call failed.
		return false;
	}
}
