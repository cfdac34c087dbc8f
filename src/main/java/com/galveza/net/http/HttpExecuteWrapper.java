package com.galveza.net.http;

import android.net.Proxy;
import android.os.Build;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The Class HttpExecuteWrapper.
 */
public abstract class HttpExecuteWrapper<T> implements HttpExecute<T> {

	/** the instance of log tag. */
	static final String TAG = "HttpExecuteWrapper";

	/** default time out. */
	private static final int TIME_OUT = 30 * 1000;

	/**
	 * Created once per instance in the constructor; configHttpClient replaces its params on every
	 * httpExecute.
	 */
	protected DefaultHttpClient client;

	/**
	 * Null until httpExecute runs, so close before then throws NullPointerException.
	 */
	protected HttpUriRequest request;

	/**
	 * Set to null on an I/O failure or any status other than 200, so subclasses treat null as
	 * failure.
	 */
	protected HttpResponse response;

	/** http proxy. */
	protected HttpProxy proxy;

	/** http url string. */
	private String url;

	/** http method. */
	private HttpMethod method;

	/** http request header. */
	private HashMap<String, String> header;

	/** post content. */
	private String content;

	/** char set. */
	private String charset;

	/** time out. */
	private int timeout;

	/**
	 * Used only by the byte[] constructors, where content and charset stay null.
	 */
	private byte[] bytes;

	protected EntityType entityType;

	/**
	 * Instantiates a new http execute wrapper.
	 * 
	 * @param url
	 *            the url
	 * @param method
	 *            the method
	 * @param header
	 *            the header
	 * @param content
	 *            the content
	 * @param charset
	 *            the char set
	 * @param timeout
	 *            the time out
	 */
	public HttpExecuteWrapper(String url, HttpMethod method,
			HashMap<String, String> header, String content, String charset,
			int timeout) {
		// The system proxy is read once here; setRequestProxy can replace it before httpExecute.
		client = new DefaultHttpClient();

		this.url = url;
		this.method = method;
		this.header = header;
		this.content = content;
		this.charset = charset;
		this.timeout = timeout;

		entityType = EntityType.String;

		configPrxoy();
	}

	public HttpExecuteWrapper(String url, HttpMethod method,
			HashMap<String, String> header, byte[] bytes, int timeout) {
		client = new DefaultHttpClient();

		this.url = url;
		this.method = method;
		this.header = header;
		this.bytes = bytes;
		this.timeout = timeout;

		entityType = EntityType.Bytes;

		configPrxoy();
	}

	/**
	 * Instantiates a new http execute wrapper.
	 * 
	 * @param url
	 *            the url
	 * @param method
	 *            the method
	 * @param header
	 *            the header
	 * @param content
	 *            the content
	 * @param charset
	 *            the char set
	 */
	public HttpExecuteWrapper(String url, HttpMethod method,
			HashMap<String, String> header, String content, String charset) {
		// Uses the 30000 ms default timeout.
		this(url, method, header, content, charset, TIME_OUT);
	}

	public HttpExecuteWrapper(String url, HttpMethod method,
			HashMap<String, String> header, byte[] content) {
		this(url, method, header, content, TIME_OUT);
	}

	/**
	 * Instantiates a new http execute wrapper.
	 * 
	 * @param url
	 *            the url
	 * @param method
	 *            the method
	 * @param header
	 *            the header
	 * @param content
	 *            the content
	 */
	public HttpExecuteWrapper(String url, HttpMethod method,
			HashMap<String, String> header, String content) {
		// Defaults to UTF-8 when no charset is given.
		this(url, method, header, content, "UTF-8");
	}

	/**
	 * Config prxoy.
	 */
	private void configPrxoy() {
		// get android default network prxoy setting.
		String defaultHost = Proxy.getDefaultHost();
		int defaultPort = Proxy.getDefaultPort();

		// The proxy is kept only when both a host and a port other than -1 are reported.
		if (defaultHost != null && -1 != defaultPort) {
			proxy = new HttpProxy(defaultHost, defaultPort);
		}
	}

	/**
	 * Close the http execute.
	 */
	public void close() {
		request.abort();
	}

	public void httpExecute() throws HttpException {
		// GET requests ignore content and bytes; only POST gets a body.
		request = getRequest(url, method);

		Log.d("httpExecute", "url : " + url);

		configHttpClient(client, this.proxy, this.timeout);

		addRequstHeader(request, header);

		try {
			if (method == HttpExecute.HttpMethod.POST) {
				if (entityType == EntityType.String) {
					postRequstContent(request, content, charset);
				} else if (entityType == EntityType.Bytes) {
					postRequstContent(request, bytes);
				}
			}

			// HttpException wraps the IOException, and response stays null for subclasses.
			response = client.execute(request);
		} catch (IOException e) {
			response = null;

			throw new HttpException(e);
		}

		int response_code = response.getStatusLine().getStatusCode();

		Log.v("httpExecute", "response_code:" + response_code);

		// Non-200 replies keep no response, so their body is never read.
		if (response_code != HttpStatus.SC_OK) {
			response = null;
		}
	}

	public void postRequstContent(HttpUriRequest request, String content,
			String charset) throws UnsupportedEncodingException {
		// Returns quietly for a non-POST request or null content, so the request goes out without
		// a body.
		if (request == null || !(request instanceof HttpPost) || content == null) {
			return;
		}

		StringEntity params = null;

		// With a null charset StringEntity falls back to its own default encoding.
		if (charset != null) {
			params = new StringEntity(content, charset);
		} else {
			params = new StringEntity(content);
		}

		((HttpPost) request).setEntity(params);

		Log.v(TAG, "content:[ " + content + " ]");
	}

	public void postRequstContent(HttpUriRequest request, byte[] content)
			throws UnsupportedEncodingException {

		// Unlike the String variant, there is no null or type check; a GET request here would
		// throw ClassCastException.
		ByteArrayEntity params = new ByteArrayEntity(content);
		params.setContentType("application/octet-stream");
		((HttpPost) request).setEntity(params);
	}

	/**
	 * Config http client.
	 * 
	 * @param httpClient
	 *            the http client
	 * @param timeout
	 *            the timeout
	 */
	public void configHttpClient(DefaultHttpClient httpClient,
			HttpProxy httpProxy, int timeout) {

		// The earlier DEFAULT_PROXY is dropped; the httpProxy argument, when given, is applied to
		// the new params below.
		HttpHost oldProxy = (HttpHost) httpClient.getParams().getParameter(
				ConnRoutePNames.DEFAULT_PROXY);

		if (oldProxy != null) {
			httpClient.getParams().removeParameter(
					ConnRoutePNames.DEFAULT_PROXY);
		}

		HttpParams httpParams = new BasicHttpParams();
		// A timeout of 0 or less leaves the connect timeout unset, but the socket timeout below is
		// still set to that value, and 0 there means wait forever.
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		}
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		if (httpProxy != null) {
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY,
					new HttpHost(httpProxy.getHost(), httpProxy.getPort()));
		}

		if (httpClient != null) {
			// The params set earlier are replaced whole, not merged.
			httpClient.setParams(httpParams);
		}
	}

	public HttpUriRequest getRequest(String url, HttpMethod method) {
		HttpUriRequest request = null;

		// Returns null for any method other than POST or GET.
		switch (method) {
		case POST:
			request = new HttpPost(url);
			break;
		case GET:
			request = new HttpGet(url);
			break;
		default:
			break;
		}

		return request;
	}

	/**
	 * Add request header.
	 * 
	 * @param request
	 *            the request
	 * @param header
	 *            the header
	 */
	public void addRequstHeader(HttpUriRequest request,
			HashMap<String, String> header) {
		if (header != null) {
			Iterator<Entry<String, String>> iterator = header.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> next = iterator.next();

				request.addHeader(next.getKey(), next.getValue());
			}

			// Accept is added only when a header map was given.
			request.addHeader("Accept", "text/plain;charset=UTF-8");
		}

		// User-Agent is always added, even when header is null.
		request.addHeader("User-Agent", "OATOS Android " + Build.VERSION.RELEASE
				+ " " + Build.MODEL);

		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			StringBuilder builder = new StringBuilder("headers:[ ");

			for (Header h : headers) {
				builder.append(h.getName()).append(":").append(h.getValue())
						.append("   ");
			}

			builder.append(" ]");

			Log.d(TAG, builder.toString());
		}
	}

	/**
	 * Set request proxy.
	 * 
	 * @param proxy
	 *            the proxy
	 */
	public void setRequestProxy(HttpProxy proxy) {
		// Takes effect only for later httpExecute calls.
		this.proxy = proxy;
	}

	/**
	 * The Http proxy.
	 */
	final static class HttpProxy {

		/** Proxy address. */
		private String host;

		/** Proxy port. */
		private int port;

		/**
		 * Constructs proxy instance with a given address and port.
		 * 
		 * @param host
		 *            the address of the HTTP proxy.
		 * @param port
		 *            the port where the proxy is listening.
		 */
		public HttpProxy(String host, int port) {
			this.host = host;
			this.port = port;
		}

		/**
		 * Get proxy address.
		 * 
		 * @return the proxy host name
		 */
		public String getHost() {
			return host;
		}

		/**
		 * Set proxy address.
		 * 
		 * @param host
		 *            the proxy host name.
		 */
		public void setHost(String host) {
			this.host = host;
		}

		/**
		 * Get port where the proxy is listen.
		 * 
		 * @return the port.
		 */
		public int getPort() {
			return port;
		}

		/**
		 * Set port where the proxy is listen.
		 * 
		 * @param port
		 *            the port.
		 */
		public void setPort(int port) {
			this.port = port;
		}
	}

}
