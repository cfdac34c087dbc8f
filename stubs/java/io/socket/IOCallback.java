/*
 * Stand-in for io.socket.IOCallback of the old socket.io Java client API (not served by any
 * registry), with the methods SocketIOMessageChannel implements. SocketIO calls them from
 * io.socket:socket.io-client 2.1.x events.
 */
package io.socket;

import org.json.JSONObject;

public interface IOCallback {

	/** The connection is up. */
	void onConnect();

	/** The connection is closed. */
	void onDisconnect();

	/** Connecting failed, or the connection was lost. */
	void onError(SocketIOException socketIOException);

	/** A plain message; the new protocol has none, so SocketIO never calls it. */
	void onMessage(String data, IOAcknowledge ack);

	/** A JSON message; the new protocol has none, so SocketIO never calls it. */
	void onMessage(JSONObject json, IOAcknowledge ack);

	/** An event with its arguments ("message" carries the text of a JSON message). */
	void on(String event, IOAcknowledge ack, Object... args);
}
