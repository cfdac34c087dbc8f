package com.galveza.net.http;

import com.galveza.net.http.exception.HttpException;

/**
 * One HTTP call: httpExecute performs it, then getResult turns the stored response into T.
 */
public interface HttpExecute<T> {

	/**
	 * Selects which constructor's payload, the string content or the raw bytes, is posted.
	 */
	public static enum EntityType {
		/** The String. */
		String,
		/** The Bytes. */
		Bytes
	}

	/**
	 * The Http method.
	 * 
	 */
	public static enum HttpMethod {
		/** The GET. */
		GET,
		/** The POST. */
		POST
	}

	/**
	 * Http execute.
	 * 
	 * @throws HttpException
	 *             the http execute exception
	 */
	public void httpExecute() throws HttpException;

	/**
	 * Gets the result.
	 * 
	 * @return the result
	 */
	public T getResult();
}
