/*
 * Wraps one websocket client: start connects with a fresh client id, connects and messages are
 * forwarded to the ChannelListener, and each close records its time and asks the listener to
 * reconnect while running. finish clears the running flag before closing, so its own close no
 * longer triggers onReConnet.
 */
package com.galveza.android.message;

import com.galveza.android.util.Log;
import com.galveza.net.socket.web.GalveZaMessageClient;
import com.galveza.util.FinalSizeVector;

import java.net.URI;
import java.util.UUID;

/**
 * 消息通道
 * 
 */
public class MessageChannel implements GalveZaMessageClient.MessageClientListener {

	private static final String TAG = "MessageChannel";

	// 是否运行，finish后置为false
	private boolean isRunning = true;
	// 频繁连接错误时间记录
	private FinalSizeVector<Long> recent_error_time = new FinalSizeVector<Long>(
			2);

	private ChannelListener channelListener;
	private String clientId;
	private GalveZaMessageClient messageClient;
	private String url;

	public MessageChannel(ChannelListener channelListener, String url) {
		super();
		this.channelListener = channelListener;
		this.url = url;
	}

	/**
	 * Start Message Channel
	 */
	public void start() {
		connect();
	}

	// 创建连接
	private void connect() {
		if (isRunning) {
			// Each connect makes a new UUID, so every connection carries a different ci value.
			clientId = UUID.randomUUID().toString();
			webSocketConnection();
		}
	}

	/**
	 * 建立带ci参数的websocekt连接
	 */
	protected void webSocketConnection() {
		StringBuilder websocketURI = new StringBuilder(this.url);
		// The ci pair is joined with &, so url must already carry a query; a url ending in ?u=1
		// gives ?u=1&ci=<uuid>.
		websocketURI.append("&").append("ci=").append(this.clientId);
		Log.d(TAG, "connect url:" + websocketURI.toString());
		messageClient = new GalveZaMessageClient(URI.create(websocketURI.toString()),
				this);
		messageClient.connect();
	}

	/**
	 * Re-connect message channel.
	 * 
	 * 
	 */
	// 重新连接
	protected void reConnet() {
		// Only notifies the listener; opening the new connection is left to it.
		if (isRunning) {
			Log.w(TAG, "lost connection ,retry ");
			if (channelListener != null) {
				channelListener.onReConnet();
			}
		}
	}

	public void finish() {
		Log.d(TAG, "finish");
		isRunning = false;
		websocketColse();

	}

	/**
	 * 关闭连接。 finish后主动关闭的连接在onClose回调中不负责reconnect
	 */
	protected void websocketColse() {
		if (messageClient != null) {
			messageClient.close();
			this.messageClient = null;
		}
	}

	@Override
	public void onClose() {
		Log.e(TAG, "onClose");
		// Recorded on every close, including the one caused by finish.
		recent_error_time.add(System.currentTimeMillis());
		// 重新连接
		reConnet();
	}

	@Override
	public void onError(Exception e) {
		Log.e(TAG, "", e);
	}

	@Override
	public void onMessage(String msg) {
		Log.i(TAG, "onMessage:" + msg);
		if (channelListener != null) {
			channelListener.onMessage(msg);
		}
	}

	@Override
	public void onConnect() {
		Log.d(TAG, "onConnect");
		if (channelListener != null) {
			channelListener.onConnect();
		}
	}

	/**
	 * 发送消息
	 * 
	 * 
	 */
	public boolean sendMessage(String msg) {
		boolean result = false;
		// Any RuntimeException, including the NullPointerException once finish has nulled the
		// client, becomes false.
		try {
			this.messageClient.send(msg);
			result = true;
		} catch (RuntimeException ex) {
		}
		return result;
	}

	public String getClientId() {
		return clientId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 消息通道,通知
	 */
	public static interface ChannelListener {
		/**
		 * connection successful.
		 */
		public void onConnect();

		/**
		 * message in channel.
		 */
		public void onMessage(String msg);

		/**
		 * re-connection channel
		 */
		public void onReConnet();
	}

	public ChannelListener getChannelListener() {
		return this.channelListener;
	}

	public void setChannelListener(ChannelListener channelListener) {
		this.channelListener = channelListener;
	}

	public FinalSizeVector<Long> getRecent_error_time() {
		return recent_error_time;
	}

	public void setRecent_error_time(FinalSizeVector<Long> recent_error_time) {
		this.recent_error_time = recent_error_time;
	}

	// 最近两次断开间隔小于3秒时视为重连过于频繁
	public boolean reConnOverMuch() {
		boolean result = false;
		if (this.recent_error_time.size() == 2) {
			Long one = this.recent_error_time.get(0);
			Long two = this.recent_error_time.get(1);
			// Closes at 10000 and 12500 ms differ by 2500, so true; at 10000 and 13000 the
			// difference is 3000 and the result is false.
			if ((two - one) < 3000) {
				return true;
			}
		}
		return result;
	}

}
