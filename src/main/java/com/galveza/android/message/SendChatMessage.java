/*
 * Queues outgoing chat messages on a single-thread task service and sends each one through the
 * context's message channel, retrying a fixed number of times. The result for each message goes
 * back through SendChatMessageListener. Subclasses supply the JSON encoding and the chat-list
 * reordering hook, and without them every send fails.
 */
package com.galveza.android.message;

import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.util.Log;
import com.galveza.task.BaseTask;
import com.galveza.task.service.SingleThreadTaskService;

public class SendChatMessage {

	static final String TAG = "SendChatMessage";

	protected SendChatMessageListener listener;

	/**
	 * Total number of send attempts per message, 3 by default.
	 */
	protected int retryMsgToFail = 3;

	protected ProcessContext mContext;

	protected SingleThreadTaskService service = new SingleThreadTaskService();

	public SendChatMessage(final ProcessContext mContext,
			final SendChatMessageListener listener) {
		super();
		this.mContext = mContext;
		this.listener = listener;
	}

	public void addNormalMessage(final NormalMessage message,
			final String messageId) {
		// Tasks run one after another on the service thread, so messages go out in the order they
		// were queued.
		this.service.addTask(new SendChatMessageTask(message, messageId));
	}

	/**
	 * Returns true once the message is queued, not when it is delivered. The real outcome reaches
	 * the listener later.
	 */
	public boolean sendMessage(final NormalMessage message,
			final String messageId) {
		updateChatListOrder(message.receiver);
		this.addNormalMessage(message, messageId);
		return true;
	}

	/**
	 * Hook that runs before queuing. It does nothing here.
	 */
	protected void updateChatListOrder(final long receiver) {
	}

	/**
	 * Must be overridden: a null result makes every attempt fail.
	 */
	protected String parseNormalMessageToServer(final NormalMessage message) {
		return null;
	}

	private boolean sendMessage(final NormalMessage message) {
		String json = this.parseNormalMessageToServer(message);
		// Fails when there is no channel or no JSON. Otherwise it returns the channel's own send
		// result.
		return (mContext.getMessageChannel() != null && json != null) ? mContext
				.getMessageChannel().sendMessage(json) : false;
	}

	private class SendChatMessageTask extends BaseTask {

		private NormalMessage message;

		private String messageId;

		public SendChatMessageTask(final NormalMessage message,
				final String messageId) {
			super(null);
			this.message = message;
			this.messageId = messageId;
		}

		@Override
		public void doTask() {
			boolean success = false;
			// With retryMsgToFail = 3 there are up to three attempts, stopping at the first
			// success. A value of 0 or less makes no attempt and reports failure.
			for (int i = retryMsgToFail; i > 0; i--) {
				success = sendMessage(message);
				if (success)
					break;
				Log.d(TAG, "sending fail retrying ...");
			}
			// Reports exactly one callback per message, after the attempts are done.
			if (listener != null) {
				if (success) {
					listener.onSucessMessage(this.message, this.messageId);
				} else {
					listener.onFailMessage(this.message, this.messageId);
				}
			}
		}
	}

	public interface SendChatMessageListener {
		public void onSucessMessage(final NormalMessage message,
				final String messageId);

		public void onFailMessage(final NormalMessage message,
				final String messageId);
	}
}
