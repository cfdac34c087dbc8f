/*
 * Stand-in for io.socket.SocketIOException of the old socket.io Java client API (not served by
 * any registry), as SocketIOMessageChannel uses it: the error handed to IOCallback.onError.
 */
package io.socket;

public class SocketIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
