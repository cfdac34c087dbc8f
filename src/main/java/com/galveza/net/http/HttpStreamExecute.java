/*
 * Hands back the response body as the entity's open InputStream, which the caller reads and
 * closes. httpExecute is inherited unchanged, so HttpException reaches the caller.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HttpStreamExecute extends HttpExecuteWrapper<InputStream> {
	public HttpStreamExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content);

	}

	@Override
	public InputStream getResult() {
		// response is null after a status other than 200, so such replies yield null rather than
		// an error body.
		if (response != null) {
			try {
				return response.getEntity().getContent();
			} catch (IllegalStateException e) {
				Log.e("HttpStreamExecute", "", e);
			} catch (IOException e) {
				Log.e("HttpStreamExecute", "", e);
			}
		}

		return null;
	}

}
