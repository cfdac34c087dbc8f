/*
 * Keeps the service host in a preferences store named ServiceURL and caches it in a static field
 * as an http URL. init must run first: it creates the single instance and then calls restore,
 * which reads the stored host and so fills the cached URL. Every later read or write goes through
 * get, which throws a RuntimeException if init has not run. Both saveServiceURL and
 * getServiceURLForDB refresh the cached value that getServiceURL returns.
 */
package com.galveza.android.app.config;

import android.content.Context;

import com.galveza.android.preferences.BasePreferences;
import com.galveza.android.preferences.Preferences;
import com.galveza.android.preferences.PreferencesImpl;

/**
 * 
* @ClassName: ServiceURL 
* @Description: 服务地址管理类
*
 */
public final class ServiceURL extends BasePreferences {

	static final String TAG = "ServiceURL";

	private static ServiceURL preferences;

	private static String serverUrl;

	public static String SERVICEURL = "cs.service.example"; // 默认地址

	public final static String KEY_SERVER_URL = "key_server_url"; // 数据中的Key值

	private ServiceURL(Context context) {
		super(new PreferencesImpl(context, TAG));
	}

	public static synchronized void init(Context context) {
		if (preferences == null) {
			preferences = new ServiceURL(context);
		}
		restore();
	}

	private static synchronized Preferences get() {
		if (preferences == null)
			throw new RuntimeException("not init()");
		return preferences.getPreferences();
	}

	private static void restore() {
		String s = getServiceURLForDB();
		if (s == null) { // 为空 则存入默认地址
			saveServiceURL(SERVICEURL);
		}
	}

	/**
	 * 获取服务地址
	
	 * @return
	 */
	public final static String getServiceURL() {
		return serverUrl;
	}

	/**
	 * 存入服务地址
	
	 * @param url
	 */
	public static void saveServiceURL(String url) {
		get().put(KEY_SERVER_URL, url);
		serverUrl = String.format("http://%1$s", url);
	}

	/**
	 * 获取服务地址
	
	 * @return
	 */
	public static String getServiceURLForDB() {
		String url = get().get(KEY_SERVER_URL, SERVICEURL);
		// Reading also refreshes the cached serverUrl, so getServiceURL then matches the host this
		// returns.
		serverUrl = String.format("http://%1$s", url);
		return url;
	}

}
