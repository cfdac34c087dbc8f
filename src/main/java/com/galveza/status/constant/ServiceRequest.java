/*
 * Holds request route names and a share-link path; the path ends in an lc query parameter, so a
 * link code is appended directly.
 */
package com.galveza.status.constant;

/**
 * 定义服务请求
 */
public class ServiceRequest {

	public static final String FLEXSERVICE = "flexService";

	public static final String WEBSERVICE = "webService";

	public static final String OS = "os";

	public static final String FM = "fm";
	
	public static final String GOOGLE ="google";

	public static final String CHECK_VERSION = "getVersion";
	/**
	 * 分享的链接
	 */
	public static final String SHARE_LINK  ="/os/share.html?lc=";
}
