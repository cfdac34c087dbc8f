/*
 * Runs a request and returns the body as a string, or NetworkStatus.CONNECT_FAIL when there is
 * none. The base class sets response to null on an I/O error and on any status other than 200.
 * httpExecute logs and swallows HttpException, so callers learn of failure only through
 * getResult's return value.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.NetworkStatus;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.util.EntityUtils;

public class HttpNormalExecute extends HttpExecuteWrapper<String> {

	public HttpNormalExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content, "UTF-8");

	}

	public HttpNormalExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content, String charset) {
		super(url, method, header, content, charset);
	}

	/**
	 * The byte[] path marks the entity type as Bytes, so a POST sends the array as
	 * application/octet-stream.
	 */
	public HttpNormalExecute(String url, HttpMethod method,
			HashMap<String, String> header, byte[] bytes) {
		super(url, method, header, bytes);
	}

	@Override
	public void httpExecute() {

		try {
			super.httpExecute();
		} catch (HttpException e) {
			Log.e("HttpNormalExecute", "httpExecute fail", e);
		}
	}

	@Override
	public String getResult() {
		if (response != null) {
			try {
				// UTF-8 is only the fallback. EntityUtils uses the charset named in the response
				// Content-Type when there is one.
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (IOException e) {
				Log.e("HttpNormalExecute", "", e);
			}
		}

		return NetworkStatus.CONNECT_FAIL;
	}
}
