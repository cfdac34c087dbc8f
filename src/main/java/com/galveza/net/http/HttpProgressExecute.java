/*
 * Executes a request, then reads the response stream in chunks of progressUnit bytes (2048 by
 * default) and passes each chunk to a ProgressListener with the total and the running count. After
 * the last chunk comes onFinish. onError is called instead when the request throws or leaves no
 * response (a status other than 200). setProgressUnit must come before httpExecute to change the
 * buffer size.
 */
package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class HttpProgressExecute extends HttpStreamExecute {

	private int progressUnit = 2 * 1024;

	protected ProgressListener listener;

	public static interface ProgressListener {

		void onProgress(int total, int readLen, byte[] data);

		void onError();

		void onFinish();
	}

	public HttpProgressExecute(String url, HttpMethod method,
			HashMap<String, String> header, ProgressListener listener) {
		// A null content means a POST gets no entity, since postRequstContent returns early on
		// null content.
		super(url, method, header, null);

		this.listener = listener;
	}

	public HttpProgressExecute(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		super(url, method, header, content);
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void httpExecute() {
		try {

			super.httpExecute();

			doProgress();

		} catch (HttpException e) {
			Log.e("HttpProgressExecute", "", e);
			if (listener != null) {
				listener.onError();
			}
		}

	}

	public void setProgressUnit(int progressUnit) {
		this.progressUnit = progressUnit;
	}

	private void doProgress() throws HttpException {

		if (response == null) {
			if (listener != null) {
				listener.onError();
			}

			return;
		}

		// getContentLength is negative when the server sends no length, so listeners may see a
		// total of -1.
		int contentLength = (int) response.getEntity().getContentLength();
		byte[] buffer = new byte[progressUnit];

		int readLen = 0;
		int unitLen;
		// getResult opens the entity's stream. response is known to be non-null here.
		InputStream in = getResult();
		try {
			while (true) {
				unitLen = in.read(buffer);
				if (-1 == unitLen) {
					break;
				}

				readLen += unitLen;

				if (listener != null) {
					// The chunk is copied because the buffer is reused on the next read. For
					// example, 5000 bytes read as 2048, 2048 and 904 give readLen values of 2048,
					// 4096 and 5000.
					listener.onProgress(contentLength, readLen, copyOfRange(
							buffer, 0, unitLen));
				}
			}

			in.close();
		} catch (IOException e) {
			// A read failure reaches httpExecute's catch, so onError follows any chunks already
			// delivered, and onFinish is not called.
			throw new HttpException(e);
		}

		if (listener != null) {
			listener.onFinish();
		}

	}

	/**
	 * Math.min keeps the copy inside original. Here `to` never exceeds the buffer length, so the
	 * whole range is copied.
	 */
	private static byte[] copyOfRange(byte[] original, int from, int to) {
		int newLength = to - from;
		byte[] res = new byte[newLength];
		System.arraycopy(original, from, res, 0,
				Math.min(original.length - from, newLength));
		return res;
	}
}
