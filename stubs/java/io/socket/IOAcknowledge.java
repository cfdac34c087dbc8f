/*
 * Stand-in for io.socket.IOAcknowledge of the old socket.io Java client API (not served by any
 * registry). SocketIOMessageChannel only receives it as a parameter and calls nothing on it.
 */
package io.socket;

public interface IOAcknowledge {
}
