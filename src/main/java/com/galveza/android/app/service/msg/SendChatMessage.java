/*
 * Prepares outgoing chat messages and keeps the user's chat session order.
 * parseNormalMessageToServer wraps the converted message JSON in an object whose type is
 * "message". updateChatListOrder moves the chat partner to the front of the stored session list.
 */
package com.galveza.android.app.service.msg;

import android.content.Context;

import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChatMessage extends com.galveza.android.message.SendChatMessage{

	static final String TAG = "SendChatMessage";
	

	public SendChatMessage(ProcessContext processContext,
			SendChatMessageListener sendChatMessageListener) {
		super(processContext, sendChatMessageListener);
	}

	@Override
	protected String parseNormalMessageToServer(NormalMessage normalMessage) {
		// Returns null if building the JSON object throws.
		String messageStr = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content",JSON.toJson(Tools.conventFormNormalMessage(normalMessage)));
			jsonObject.put("type", "message");
			messageStr = jsonObject.toString();
		} catch (JSONException e) {
			Log.e(TAG, "", e);
		}
		return messageStr;
	}

	@Override
	protected void updateChatListOrder(long chatWithId) {
		Context context = mContext.getContext();
		ChatProvider chatProvider = new ChatProvider(context);
		List<Long> userChatSession = chatProvider.getUserChatSession(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		// A missing session list is treated as empty, so a first chat stores the list
		// [chatWithId].
		if (userChatSession == null) {
			userChatSession = new ArrayList<Long>();
		}
		// For example, with [7, 3, 9], chatting with 9 gives index 2, and the list becomes [9, 7,
		// 3]. Chatting with 5 gives index -1, and the list becomes [5, 7, 3, 9]. Chatting with 7
		// gives index 0, and nothing is written.
		int index = userChatSession.indexOf(chatWithId);

		if (0 != index) {// 没有在首位

			if (-1 == index) {// 没有在列表中
				userChatSession.add(0, chatWithId);
			} else if (index > 0) {
				userChatSession.remove(index);
				userChatSession.add(0, chatWithId);
			}

			ChatProvider chatProvider2 = new ChatProvider(
					mContext.getContext());
			chatProvider2.updateOrInsertUserChatSession(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), userChatSession);

		}
	}

}
