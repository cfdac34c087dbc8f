/*
 * Messaging hub: init builds the service flow, notify, session and chat channel, the message
 * channel starts on demand, and all of them reach message processes through ProcessContext.
 * Incoming normal messages first update the session's chat list, then pass through the registered
 * processes in order. Subclasses supply the factories and network operations such as sending,
 * relogin and status upload; destroy stops the flow and channel and clears notify, session and
 * MessageVisiable processes.
 */
package com.galveza.android.message;

import android.content.Context;
import android.os.RemoteException;

import com.galveza.android.flow.FlowFinish;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.message.process.MessageProcess;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.notify.Notify;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

import java.util.List;
import java.util.Vector;

public abstract class MessageCenter implements ProcessContext,
		MessageChannel.ChannelListener {

	protected static final String TAG = "MessageCenter";

	protected ServiceFlow serviceFlow;// 服务流
	protected Notify notify;// 通知
	protected MessageChannel messageChannel;// 消息通道
	protected MessageSession messageSession;// 会话管理
	protected ChatChannel chatChannel;// 聊天通道

	// 部门和用户列表，true已经获取
	protected boolean getDepartmentFinish = true;
	/**
	 * The order processes are added is the order dispathMessage runs them.
	 */
	private List<MessageProcess> messageProcesses = new Vector<MessageProcess>();
	protected Context mContext;

	// 配置消息的处理过程
	protected void configProcess() {

	}

	/**
	 * init runs inside this constructor, so the subclass's createServiceFlow and createNotify are
	 * called before the subclass's own field initializers and constructor body have run.
	 */
	public MessageCenter(Context context) {
		Log.d(TAG, "create");
		this.mContext = context;
		init();
	}

	public void init() {
		Log.d(TAG, "init...");
		serviceFlow = createServiceFlow();
		notify = createNotify();
		messageSession = new MessageSession();
		chatChannel = new ChatChannel();
		// configProcess comes last, so an override can use flow, notify, session and chat channel.
		configProcess();
	}

	public void setRandomstr(String[] randomstr) {
		if (serviceFlow != null) {
			serviceFlow.setRandomstr(randomstr);
		}
	}

	// 创建servciceFlow
	protected abstract ServiceFlow createServiceFlow();

	// 创建notify
	protected abstract Notify createNotify();

	// 部门和用户的获取失败， 尝试再次获取
	public abstract void getDepartmentAndUsersLis();

	// 启动消息通道（尚未创建时）
	protected void startMessageChannel() {
		Log.d(TAG, "startMessageChannel");
		// Only the first call creates and starts a channel; later calls while the field is set do
		// nothing.
		if (messageChannel == null) {
			messageChannel = crateMessageChannel();
			messageChannel.start();
		}
	}

	// 创建消息通道
	protected abstract MessageChannel crateMessageChannel();

	public boolean addMessageProcess(MessageProcess process) {
		synchronized (messageProcesses) {
			return messageProcesses.add(process);
		}
	}

	/**
	 * 
	 * 处理普通消息，依次交给各处理过程，某个处理过程返回false时停止后续处理
	 * 
	 * 
	 * @param list
	 * @return boolean 始终返回true
	 */

	public boolean dispathMessage(List<NormalMessage> list) {
		Log.d(TAG, "dispathMessage " + Thread.currentThread().getName());
		// Each sender gets a chat list entry before any process sees the batch.
		for (NormalMessage message : list) {
			// 如果没有该会话的回话则增加一条
			messageSession.updateChatList(message.sender);
		}
		for (MessageProcess process : messageProcesses) {
			// A process returning false stops the chain; the method returns true regardless.
			if (!process.process(list)) {
				break;
			}
		}
		return true;
	}

	public boolean registerSession(long receiverId,
			ChatListener chatMessageListener) {

		return this.chatChannel.register(receiverId, chatMessageListener);
	}

	public boolean unRegisterSession(long recv) {
		return this.chatChannel.unRegister(recv);
	}

	/**
	 * 发送消息
	 * 
	 * 
	 * @return
	 */

	public abstract boolean sendMessage(NormalMessage nm, String randomstr);

	// 删除会话
	public synchronized boolean deleteChat(long id) {
		return true;
	}

	// 设置会话列表变化监听器
	public void setChatListChangeListener(final ChatListChangeListener listener) {
		if (listener != null) {
			try {
				// The listener gets the current list at once and then every later change; if this
				// first call throws RemoteException, no observer is registered.
				listener.onChatListChange(messageSession.getChatList());
				messageSession
						.addSessionChangeObserver(new MessageSession.SessionChange() {

							@Override
							public void onSessionChange(List<ChatEntry> l) {
								// Failures of later callbacks are logged and the observer stays
								// registered.
								try {
									listener.onChatListChange(l);
								} catch (RemoteException e) {
									Log.e(TAG, "", e);
								}
							}

						});
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
		}

	}

	/**
	 * 开启新线程检查服务流。
	 */
	public abstract void startFlowByThread(boolean d);

	// 销毁
	public void destroy() {
		serviceFlow.setFlag(false);
		if (messageChannel != null) {
			messageChannel.finish();
		}
		notify.clear();
		messageSession.clear();

		// Only processes implementing MessageVisiable are cleared.
		for (MessageProcess process : messageProcesses) {
			if (process instanceof MessageVisiable) {
				((MessageVisiable) process).clear();
			}
		}
	}

	public abstract void checkAd();

	public abstract void checkRelogin();

	public abstract void uploadUserStatus();

	public synchronized void clearSFMessages() {
		// Clears with the SFNew argument, then notifies chat list observers so listeners see the
		// result.
		messageSession.clear("SFNew");
		messageSession.notifyChatListChange();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public MessageChannel getMessageChannel() {
		return messageChannel;
	}

	@Override
	public Notify getNotify() {
		return notify;
	}

	@Override
	public MessageSession getMessageSession() {
		return messageSession;
	}

	// 在线部门和人名单
	public abstract void getDepartmentAndUsersLis(FlowFinish flowFinish);

}
