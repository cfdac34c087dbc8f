package com.galveza.net;

/**
 * String constants compared by value; the misspelled "connetFail" and "connetOk" texts are what
 * callers receive, so keep them unchanged.
 */
public class NetworkStatus {
	/** connect fail. */
	public static final String CONNECT_FAIL = "connetFail";

	/** connect ok. */
	public static final String CONNECT_OK = "connetOk";

	/** the type of net is mobile net. */
	public static final String NET = "net";

	/** the type of net is wifi. */
	public static final String WIFI = "wifi";

	/** the type of net is mobile wap. */
	public static final String WAP = "wap";

	/** the type of net is mobile. */
	public static final String MOBILE = "mobile";
}
