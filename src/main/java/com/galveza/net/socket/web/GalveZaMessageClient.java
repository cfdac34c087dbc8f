/*
 * Adapts WebSocket client events to a listener: the constructor fixes the protocol draft, and each
 * of the four lifecycle callbacks forwards to the matching listener method, dropping details such
 * as the close code, the reason and the handshake.
 */
package com.galveza.net.socket.web;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class GalveZaMessageClient extends WebSocketClient{
	private MessageClientListener clientListener;

	public GalveZaMessageClient(URI serverUri,final MessageClientListener listener) {
		super(serverUri,new Draft_17());
		clientListener = listener;
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		// A null listener is allowed; events are then silently ignored.
		if(clientListener != null){
			clientListener.onClose();
		}
	}

	@Override
	public void onError(Exception e) {
		if(clientListener != null){
			clientListener.onError(e);
		}
	}

	@Override
	public void onMessage(String json) {

		if(clientListener != null){
			clientListener.onMessage(json);
		}
	}

	@Override
	public void onOpen(ServerHandshake handShake) {
		if(clientListener != null){
			clientListener.onConnect();
		}
	}

	
	public interface MessageClientListener{
		public void onConnect();
		public void onMessage(String json);
		public void onClose();
		public void onError(Exception e);
	}
	
}
