/*
 * Implements MessageChannel over a socket.io client. On connect it builds the socket, adds the
 * client id and any caller headers, and registers itself as the callback. Incoming "message"
 * events go on to the base class's onMessage, and errors are timestamped before a reconnect is
 * requested. sendMessage only writes while the socket reports a live connection.
 */
package com.galveza.android.message;

import com.galveza.android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketIOMessageChannel extends MessageChannel implements
		IOCallback {

	static final String TAG = "SocketIOMessageChannel";

	private SocketIO socket;

	private HashMap<String, String> headers;

	public SocketIOMessageChannel(final ChannelListener channelListener,
			final String url, final HashMap<String, String> headers) {

		super(channelListener, url);
		this.headers = headers;
	}

	@Override
	protected void webSocketConnection() {
		try {
			// A new socket object is created on each connection attempt, replacing any previous
			// reference.
			socket = new SocketIO(getUrl());
			if (headers != null) {
				// Writes "ci" into the caller's own map, so the map passed in is changed too.
				// Without headers, no client id header is sent.
				headers.put("ci", getClientId());
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					socket.addHeader(entry.getKey(), entry.getValue());
				}
			}
			Log.d(TAG, "webSocketConnection :" + getUrl() + " headers:"
					+ headers);
			// This object receives every socket.io callback.
			socket.connect(this);
		} catch (MalformedURLException e) {
			Log.d(TAG, "webSocketConnection", e);
		}
	}

	@Override
	protected void websocketColse() {
		if (socket != null) {
			socket.disconnect();
		}
	}

	@Override
	public boolean sendMessage(final String message) {
		boolean result = false;
		// Returns false if no connection has been attempted yet, because socket is only created in
		// webSocketConnection.
		if (socket != null && socket.isConnected()) {
			socket.send(message);
			result = true;
		}
		return result;
	}

	@Override
	public void onDisconnect() {
		Log.d(TAG, "onDisconnect");
	}

	@Override
	public void onMessage(final JSONObject json, final IOAcknowledge ack) {

	}

	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		// Only "message" events are passed on, one base-class onMessage call per argument, using
		// its toString text. Other events and the JSON or string callbacks are ignored.
		if (event != null && event.equals("message") && args != null) {
			for (final Object obj : args) {
				super.onMessage(obj.toString());
			}
		}
	}

	@Override
	public void onError(SocketIOException socketIOException) {
		Log.e(TAG, "onError SocketIOException");
		// Records the error time in the base class's recent-error list before asking it to
		// reconnect.
		this.getRecent_error_time().add(System.currentTimeMillis());
		reConnet();
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {

	}
}
