/*
 * Base for request handlers, holding OnResponse, the one-method listener their callers implement.
 */
package com.galveza.business.server.handler;

public class BaseServerHandler {
	public interface OnResponse<T>{
		public void response(T t);
	}

}
