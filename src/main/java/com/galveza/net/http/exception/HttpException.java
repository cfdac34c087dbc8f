package com.galveza.net.http.exception;

import java.io.IOException;

/**
 * An HTTP call that failed on the network; the IOException is its cause.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(IOException cause) {
		super(cause);
	}
}
