package com.galveza.android.app.service.msg.process;

import android.os.Bundle;
import android.os.RemoteException;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.message.ConfirmChatMessage;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles incoming Chat, ColNew and SFUpload messages. It stores them, keeps the chat session
 * order, and either hands each message to an open chat window or raises a notification. It is also
 * told when chat windows open and close.
 */
public class ChatMessageProcess extends TypeMessageProcess implements
		ChatChannel.RegisterListener {
	static final String TAG = "ChatMessageProcess";
	private ProcessContext mContext;
	private ChatChannel chatChannel;
	private ConfirmChatMessage confirmChatMessage;

	public ChatMessageProcess(String... types) {
		super(types);
	}

	public ChatMessageProcess(ProcessContext context, ChatChannel chatChannel,
			ConfirmChatMessage confirmChatMessage) {
		// ColNew messages are routed here, but typeProcess takes no action on them.
		super("Chat", "ColNew", "SFUpload");
		mContext = context;
		this.chatChannel = chatChannel;
		this.confirmChatMessage = confirmChatMessage;
	}

	/**
	 * 发送到聊天窗口
	 */
	private boolean sendToListener(NormalMessage nm, boolean needCof) {
		// The listener is looked up by sender, so only a window open on that peer receives the
		// message.
		ChatListener l = this.chatChannel.getChatListener(nm.sender);
		if (l != null) {
			try {
				l.onReceiver(nm);
				// Only Chat messages pass needCof as true. A read confirmation (sender, send date)
				// is queued only when the message is actually shown in an open window.
				if (needCof)
					this.confirmChatMessage.addConfirmMessage(new ConfirmChatMessage.Entry(nm.sender, nm.sendDate));
				return true;
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
				// 可能 ui进程挂掉后，服务进程感知不到，但其实已经没了，这时候再抛异常，需要将它反注册
				this.chatChannel.unRegister(nm.receiver);
			}
		}
		// Returning false means no window took the message, so the caller falls back to a
		// notification and the visible-message marker.
		return false;
	}

	/**
	 * 判断是否是重复信息，离线消息需要判断
	 */
	public boolean isRepeat(NormalMessage nm) {
		// Only offline messages are checked against the stored code. Live messages are always
		// saved.
		if (nm.offlineMessage) {
			int count = new ChatProvider(mContext.getContext()).findChatDataByCode(nm.code);
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> messageList) {
		if (messageList.size() > 0) {
			for (NormalMessage nm : messageList) {
				if (nm.messageType.equals("Chat")) {
					// 如果聊天消息来自自己或者重复离线消息不存储，抛弃
					if (!this.isSelfMessgae(nm)) {
						if (isRepeat(nm)) {
							continue;
						}
						// The message is stored and its sender moved to the top of the session
						// list before delivery, so it is kept whether or not a window is open.
						this.saveOneChatData(nm);
						updateChatListOrder(nm.sender);
					} else {
						continue;
					}

					// When a window shows the message, no notification is posted and no visible
					// marker is added.
					if (!sendToListener(nm, true)) {
						sendToNotify(nm);
						updateVisableMsg(nm);
					}
				} else if (nm.messageType.equals("ColNew")) {
				} else if (nm.messageType.equals("SFUpload")) {
					if (this.isSelfMessgae(nm)) {
						continue;
					}
					if (isRepeat(nm)) {
						continue;
					}
					this.saveOneChatData(nm);
					updateChatListOrder(nm.sender);

					if (!sendToListener(nm, false)) {
						sendToNotify(nm);
						updateVisableMsg(nm);
					}
				}
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * 判断是否是自己发给自己的消息
	 */
	public boolean isSelfMessgae(NormalMessage nm) {
		if (UserPreferences.getUserId() == nm.sender) {
			return true;
		} else {
			return false;
		}
	}

	private void updateVisableMsg(NormalMessage nm) {
		mContext.getMessageSession().addVisableMsg(nm.sender, "Chat");
		mContext.getMessageSession().notifyChatListChange();
	}

	private void sendToNotify(NormalMessage nm) {
		// 接收消息不在聊天面板中，通知用户
		StringBuffer title = new StringBuffer();

		// 查找发送方senderId 对应的名字
		UserDTO userDTO = new UserProvider(mContext.getContext()).queryUserByUserId(UserPreferences.getEnterpriseId(), nm.sender);
		if (userDTO == null) {
			getDepartmentAndUsersLis();
			userDTO = new UserProvider(mContext.getContext()).queryUserByUserId(UserPreferences.getEnterpriseId(), nm.sender);
		}
		String senderName = userDTO != null ? userDTO.getUserName() : String.valueOf(nm.sender);

		if (nm.messageType.equals("Chat")) {
			title.append(senderName + ":" + nm.messageBody);
		} else if (nm.messageType.equals("SFNew")) {
			// new file
			title.append(senderName + mContext.getContext().getString(R.string.sfupload));
		} else if (nm.messageType.equals("SFUpload")) {
			// new chatfile
			title.append(senderName + mContext.getContext().getString(R.string.sfupload));
		}

		String text = title.toString();
		// A null result, meaning the unread query returned nothing, posts no notification.
		int[] iResult = getMessageVisiableSeesionAndNum();
		if (iResult != null) {
			Bundle extra = new Bundle();
			extra.putString("show_tab", "messages");

			// With one unread session, the notification carries the sender id so the chat can be
			// opened directly. Otherwise the text is formatted with the session count and the
			// message count.
			if (iResult[0] == 1) {
				extra.putString("messages_chat", "" + nm.sender);
				mContext.getNotify().notify(text, text, 2, extra);
			} else {
				String format = mContext.getContext().getString(R.string.muti_chat_nofity);
				mContext.getNotify().notify(String.format(format, iResult[0], iResult[1]), text, 2, extra);
			}
		}
	}

	/**
	 * 查询当前用户未读信息数和会话数。
	 * 
	 * @return int数组 0 为会话数，1为信息数。
	 */
	private int[] getMessageVisiableSeesionAndNum() {
		int[] iResult = null;
		int count = 0;
		int seesionCount = 0;
		List<ChatMessgeDTO> listReader = new ChatProvider(mContext.getContext())
		.queryUnReadChatByReceiver(UserPreferences.getUserId(), UserPreferences.getUserId());
		if (listReader != null) {
			// A session is counted on each change of sender between consecutive rows. Senders
			// 5,5,7 give 2 sessions and 3 messages, but 5,7,5 would give 3 sessions.
			long seesionIdId = -1;
			for (ChatMessgeDTO reader : listReader) {
				if (reader.getSender() != seesionIdId) {
					seesionIdId = reader.getSender();
					seesionCount++;
				}
			}
			count = listReader.size();
			iResult = new int[] { seesionCount, count };
		}
		return iResult;
	}

	/**
	 * 请求网络获取部门和用户数据保存到本地数据库
	 * */
	private boolean getDepartmentAndUsersLis() {
		boolean isSuccess = false;
		Log.i(TAG, "getDepartmentAndUsersLis");
		BaseParam baseParam = new BaseParam();
		baseParam.setEntId(UserPreferences.getEnterpriseId()); // 这里为网络接口参数需求赋值
		baseParam.setUserId(UserPreferences.getUserId());

		DeptAndUserDTO deptAndUserDTO = OatosBusinessFactory.create()
				.createColleagueServer()
				.departmentAndUsersList(UserPreferences.getToken(), baseParam);

		// On error the local department and user tables are left as they were, and false is
		// returned.
		if (deptAndUserDTO.getError() == null) {
			/*
			 * 把更新过的通讯录，存入本地Sqlite。
			 */
			new DepartmentProvider(mContext.getContext()).clearAndInsertNew(
					UserPreferences.getEnterpriseId(), deptAndUserDTO.getDeptList());
			new UserProvider(mContext.getContext()).clearAndInsertNew(
					UserPreferences.getEnterpriseId(), deptAndUserDTO.getUserList());
			isSuccess = true;
		}
		return isSuccess;
	}

	protected void updateChatListOrder(long chatUserId) {
		List<Long> userList = new ChatProvider(mContext.getContext())
		.getUserChatSession(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		if (userList == null) {
			userList = new ArrayList<Long>();
		}
		// Example: for the list [3,8,5] and a chat from 5, the result is [5,3,8]. If the sender is
		// already first, nothing is written.
		int index = userList.indexOf(chatUserId);
		if (index == 0) {
			return;
		} else if (-1 == index) {
			userList.add(0, chatUserId);
		} else if (index > 0) {
			userList.remove(index);
			userList.add(0, chatUserId);
		}
		new ChatProvider(mContext.getContext())
		.updateOrInsertUserChatSession(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), userList);
	}

	public void deleteChat(long id) {
		List<Long> userList = new ChatProvider(mContext.getContext())
		.getUserChatSession(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		if (userList == null) {
			return;
		}
		// Long.valueOf makes this remove by value rather than by index.
		userList.remove(Long.valueOf(id));
		new ChatProvider(mContext.getContext())
		.updateOrInsertUserChatSession(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), userList);
	}

	// 聊天窗口打开，发送未读标签,同时在画面没有消息提醒
	@Override
	public void onRegister(long targetId) {

		// Opening a window marks every unread message from the target as read, one row at a time,
		// and then queues all the confirmations together.
		List<ChatMessgeDTO> chatList = new ChatProvider(mContext.getContext())
		.queryUnReadChatBySender(targetId, UserPreferences.getUserId());
		if (chatList != null) {
			List<ConfirmChatMessage.Entry> list = new ArrayList<ConfirmChatMessage.Entry>();
			for (ChatMessgeDTO entity : chatList) {
				list.add(new ConfirmChatMessage.Entry(entity.getSender(),
						new Date(entity.getTime())));
				new ChatProvider(mContext.getContext()).updateUnRead2ReadById(entity.getId());
			}
			this.confirmChatMessage.addConfirmMessage(list);
		}

		mContext.getMessageSession().resetVisableMsg(targetId, "Chat");
		mContext.getMessageSession().notifyChatListChange();
	}

	// 聊天窗口关闭者
	@Override
	public void onUnRegister(long targetId) {
	}

	private boolean saveOneChatData(NormalMessage nm) {
		// The message is stored as unread, with the current user as receiver.
		ChatMessgeDTO dto = new ChatMessgeDTO(UserPreferences.getEnterpriseId(),
				nm.sender,UserPreferences.getUserId(), nm.sendDate.getTime(), nm.messageType, nm.messageBody,
				"unreader", nm.code, UserPreferences.getUserId());
		new ChatProvider(mContext.getContext()).saveChatData(dto);
		return true;
	}
}
