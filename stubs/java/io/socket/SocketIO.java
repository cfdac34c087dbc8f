/*
 * Stand-in for io.socket.SocketIO of the old socket.io Java client API (not served by any
 * registry), with the members SocketIOMessageChannel calls. It hands on to the served
 * io.socket:socket.io-client 2.1.x (io.socket.client.IO / Socket): HTTP long-polling transport,
 * the added headers sent as extra headers, and "message" events both ways.
 */
package io.socket;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocketIO {

	private final URI uri;

	private final Map<String, List<String>> headers = new HashMap<String, List<String>>();

	private volatile Socket socket;

	public SocketIO(String url) throws MalformedURLException {
		try {
			this.uri = new URL(url).toURI();
		} catch (URISyntaxException e) {
			MalformedURLException ex = new MalformedURLException(e.getMessage());
			ex.initCause(e);
			throw ex;
		}
	}

	/**
	 * Adds a header to the requests of the connection; call it before connect.
	 */
	public void addHeader(String key, String value) {
		headers.put(key, Collections.singletonList(value));
	}

	/**
	 * Connects in the background and reports to the callback. The client does not reconnect by
	 * itself: a failed or lost connection is reported through onError, and the caller connects
	 * again.
	 */
	public void connect(final IOCallback callback) {
		IO.Options options = new IO.Options();
		options.transports = new String[] { "polling" };
		options.extraHeaders = headers;
		options.forceNew = true;
		options.reconnection = false;
		final Socket s = IO.socket(uri, options);
		s.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback.onConnect();
			}
		});
		s.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Object cause = args.length > 0 ? args[0] : null;
				callback.onError(new SocketIOException("Connect failed: " + cause,
						cause instanceof Throwable ? (Throwable) cause : null));
			}
		});
		s.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback.onDisconnect();
				Object reason = args.length > 0 ? args[0] : null;
				// A disconnect the client asked for is not an error.
				if (!"io client disconnect".equals(reason)) {
					callback.onError(new SocketIOException("Connection lost: " + reason, null));
				}
			}
		});
		s.on("message", new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback.on("message", null, args);
			}
		});
		socket = s;
		s.connect();
	}

	public void disconnect() {
		Socket s = socket;
		if (s != null) {
			s.disconnect();
		}
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && s.connected();
	}

	/**
	 * Sends the text as a "message" event.
	 */
	public void send(String message) {
		Socket s = socket;
		if (s != null) {
			s.send(message);
		}
	}
}
