/*
 * Keeps one process-wide table of named integer states, such as user or service status, behind a
 * lazily created singleton; writers call updateState, readers call getState, and every access is
 * synchronized.
 */
package com.galveza.status;

import com.galveza.android.util.Log;

import java.util.Hashtable;

public final class OatosStatusManager {

	private static OatosStatusManager manager;

	public static final String OatosUserStatus = "OatosUserStatus";

	public static final String OatosServiceStatus = "OatosServiceStatus";

	public static final class UserStatus {
		/**
		 * 在线
		 */
		public static final int online = 1;

		/**
		 * 离线
		 */
		public static final int officeline = 2;

	}

	public static final class OatosServiceStatus {

		public static final int create = 1;

		public static final int init = 2;

		public static final int runing = 3;

		public static final int stop = 4;

		public static final int destory = 5;
	}

	private Hashtable<String, Integer> status = new Hashtable<String, Integer>();

	private OatosStatusManager() {

	}

	public synchronized static OatosStatusManager getInstance() {
		if (manager == null) {
			manager = new OatosStatusManager();
		}
		return manager;
	}

	/**
	 * Overwrites any earlier value for the name; a null name throws, because Hashtable rejects
	 * null keys.
	 */
	public synchronized void updateState(String statusName, int status) {
		Log.d("OatosStatusManager", "statusName:" + statusName + " status:"
				+ status);
		this.status.put(statusName, status);
	}

	public synchronized int getState(String statusName) {
		// A name never passed to updateState throws instead of returning a default, so updateState
		// must run first.
		if (!status.containsKey(statusName)) {
			throw new RuntimeException("not found status key:" + statusName);
		}
		return status.get(statusName);
	}

}
