/*
 * Runs a request and returns the whole response body as a byte array, or null when there is no
 * response or reading fails. As in the string variant, httpExecute logs and swallows
 * HttpException. A null from getResult therefore stands for an I/O error, a status other than 200,
 * or a failed read.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.util.EntityUtils;

public class HttpResourceExecute extends HttpExecuteWrapper<byte[]> {

	public HttpResourceExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content, "UTF-8");
	}

	public HttpResourceExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content, String charset) {
		super(url, method, header, content, charset);
	}

	public long getContentSize() {
		if (response != null) {}

		System.out.println("");
		return 0;
	}

	@Override
	public void httpExecute() {
		try {
			super.httpExecute();
		} catch (HttpException e) {
			Log.e("HttpResourceExecute", "", e);
		}
	}

	@Override
	public byte[] getResult() {
		if (response != null) {
			try {
				// The entity is read to its end and held fully in memory.
				return EntityUtils.toByteArray(response.getEntity());
			} catch (IOException e) {
				Log.e("HttpResourceExecute", "", e);
			}
		}

		return null;
	}
}
