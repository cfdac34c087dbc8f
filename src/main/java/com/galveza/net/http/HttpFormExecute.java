/*
 * Sends a POST whose body is the HttpEntity stored through setHttpEntity, not the byte array
 * handed to the constructor. The base httpExecute builds the request and calls postRequstContent,
 * so setHttpEntity must be called before httpExecute. The response is read back as a string by the
 * inherited getResult.
 */
package com.galveza.net.http;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Posts the entity given by setHttpEntity instead of the raw bytes.
 */
public class HttpFormExecute extends HttpNormalExecute{
	
	private HttpEntity httpEntity;
	
	public HttpFormExecute(String url, HttpMethod method, HashMap<String, String> header, byte[] content) {
		super(url, method, header, content);
	}
	
	@Override
	public void postRequstContent(HttpUriRequest request, byte[] content)
			throws UnsupportedEncodingException {
		
		// The cast holds because the base httpExecute only posts content when the method is POST,
		// and getRequest then builds an HttpPost; if no entity was set, the request goes out with
		// a null entity.
		HttpPost httpPost = (HttpPost) request;
		httpPost.setEntity(getHttpEntity());
	}

	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

	public void setHttpEntity(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}

}
