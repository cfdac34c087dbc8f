/*
 * Exposes one process-wide preference store of type "SysPreferences" through static methods. init
 * must run first with a Context; every other static method goes through the private get(), which
 * throws a RuntimeException until then. Named helpers read and write fixed keys for login details,
 * download and backup folders and the auto-login flag. The generic static put and get overloads
 * forward straight to the wrapped PreferencesImpl.
 */
package com.galveza.android.preferences;

import android.content.Context;

public final class SysPreferences extends BasePreferences {

	public static final String TAG = "SysPreferences";

	public static final String KEY_RANDOMSTR = "key_randomstr";

	public static final String KEY_ENTERPRISE = "key_enterprise";
	public static final String KEY_USERNAME = "key_username";
	public static final String KEY_PASSWORD = "key_password";
	public static final String KEY_IS_LDAP = "key_is_ldap";

	public static final String KEY_ADVERT = "key_advert";
	public static final String KEY_CLIENTID = "key_clientid";

	public static final String KEY_SHOWUPDATE = "key_showupdate";
	
	public static final String KEY_LOGIN_ISREMBER = "key_login_isrember";
	
	public static final String KEY_BACKUP_FOLDERS = "key_backup_folders";
	
	public static final String KEY_ISBACKUPING="keyIsBackuping";
	
	public static final String KEY_NEED_LOGIN = "key_need_login";
	
	public static final String KEY_DOWN_DIRECTORY = "key_down_directory";
	
	public static final String KEY_IS_AUTO_LOGIN = "is_auto_login";

	/**
	 * Created once by init and never replaced, so a later init with another Context has no effect.
	 */
	private static BasePreferences preferences;

	private SysPreferences(final Context mContext) {
		super(new PreferencesImpl(mContext, TAG));
	}

	/**
	 * Synchronized together with get(), so concurrent first calls create only one instance.
	 */
	public static synchronized void init(final Context mContext) {
		if (preferences == null) {
			preferences = new SysPreferences(mContext);
		}
	}

	/**
	 * Returns the wrapped store; calling any accessor before init fails here with "not init()".
	 */
	private static synchronized Preferences get() {
		if (preferences == null) {
			throw new RuntimeException("not init()");
		}
		return preferences.getPreferences();
	}

	/**
	 * 记住密码
	 * 
	 * @return
	 */
	public static boolean isRember() {
		return get().getBoolean(KEY_LOGIN_ISREMBER, false);
	}
	
	/**
	 * 是否ldap登录
	 * 
	 * @return
	 */
	public static boolean isLdap() {
		return get().getBoolean(KEY_IS_LDAP, false);
	}

	/**
	 * 最近一次登录信息
	 *
	 * @return
	 */
	public static String[] getRandomstr() {
		
		// Each read calls get() again; keys never written come back as null from the one-argument
		// getString.
		String enterprice = get().getString(KEY_ENTERPRISE);
		String username = get().getString(KEY_USERNAME);
		String password = get().getString(KEY_PASSWORD);
		String isLdap = get().getString(KEY_IS_LDAP);
		
		// Order matches putRandomstr: enterprise, username, password, then the LDAP flag as its
		// stored string, e.g. "true".
		return new String[] { enterprice, username, password, isLdap };
	}
	
	/**
	 *  保存上次登录信息
	 * @param randstr
	 * @return
	 */
	public static boolean putRandomstr(final String[] randstr) {
		// Needs a non-null array of at least four entries. Indexes 0 to 3 map to enterprise,
		// username, password and the LDAP flag, which isLdap later parses with getBoolean.
		putString(KEY_ENTERPRISE, randstr[0]);
		putString(KEY_USERNAME, randstr[1]);
		putString(KEY_PASSWORD, randstr[2]);
		putString(KEY_IS_LDAP, randstr[3]);
		// The results of the four writes are ignored, so true is returned even when a write fails.
		return true;
	}
	
	/**
	 * 是否是自动登录
	 * @return
	 */
	public static boolean isAutoLogin(){
		// Uses the same key string as UserPreferences.KEY_IS_AUTO_LOGIN, but the record is built
		// with this store's type rather than "UserPreferences".
		return get().getBoolean(KEY_IS_AUTO_LOGIN, false);
	}
	
	/**
	 * 设置是否自动登录
	 * @param isLogin
	 * @return
	 */
	public static boolean setAutoLogin(final boolean isLogin){
		return get().putBoolean(KEY_IS_AUTO_LOGIN, isLogin);
	}
	
	/***
	 * 获取文件下载目录
	 * @return
	 */
	public static String getDownDirectory(){
		// Returns null when no directory has been saved, since the one-argument getString defaults
		// to null.
		return SysPreferences.getString(KEY_DOWN_DIRECTORY);
	}
	
	/***
	 * 保存文件下载目录
	 * @param downDir
	 * @return
	 */
	public static boolean setDownDirectory(final String downDir){
		return SysPreferences.putString(KEY_DOWN_DIRECTORY, downDir);
	}
	
	

	/**
	 * 获取CLIENTID
	 * 
	 * @return
	 */
	public static String getClientId() {
		return SysPreferences.getString(KEY_CLIENTID);
	}

	
	/**
	 * 获取备份文件夹
	 * 
	 * @return
	 */
	public static String getBackupFolders() {
		return SysPreferences.getString(KEY_BACKUP_FOLDERS);
	}
	/**
	 * 保存备份文件夹
	 * 
	 * @return
	 */
	public static boolean putBackupFolders(final String foldersJson) {
		return SysPreferences.putString(KEY_BACKUP_FOLDERS,foldersJson);
	}
	
	/**
	 * 获取是否备份通讯录的标志
	 * @return
	 */
	public static String getBackupAddressBookStatus(){
	    // The flag is kept as free text; callers compare the string themselves.
	    return SysPreferences.getString(KEY_ISBACKUPING);
	}
	
	/**
	 * 保存是否备份通讯录的标志
	 * @return
	 */
	public static boolean putBackupAddressBookStatus(final String strStatus){
	    return SysPreferences.putString(KEY_ISBACKUPING,strStatus);
	}
	
	/**
	 * The generic overloads below only forward to the store from get(), sharing its defaults and
	 * parsing rules.
	 */
	public static boolean put(final String key, final String value) {
		return get().put(key, value);
	}

	public static boolean putString(final String key, final String value) {
		return get().putString(key, value);
	}

	public static boolean putInt(final String key, final int value) {
		return get().putInt(key, value);
	}

	public static boolean putLong(final String key, final long value) {
		return get().putLong(key, value);
	}

	public static boolean putBoolean(final String key, final boolean value) {
		return get().putBoolean(key, value);
	}

	public static boolean putFloat(final String key, final float value) {
		return get().putFloat(key, value);
	}

	public static int getInt(final String key) {
		return get().getInt(key);
	}

	public static long getLong(final String key) {
		return get().getLong(key);
	}

	public static float getFloat(final String key) {
		return get().getFloat(key);
	}

	public static boolean getBoolean(final String key) {
		return get().getBoolean(key);
	}

	public static String getString(final String key) {
		return get().getString(key);
	}

	/**
	 * Overloads the private no-argument get(); this two-argument form reads a raw string with a
	 * fallback.
	 */
	public static String get(final String key, final String def) {
		return get().get(key, def);
	}
	
	public static int getInt(final String key, final int def) {
		return get().getInt(key, def);
	}

	public static long getLong(final String key, final long def) {
		return get().getLong(key, def);
	}

	public static float getFloat(final String key, final float def) {
		return get().getFloat(key, def);
	}

	public static boolean getBoolean(final String key, final boolean def) {
		return get().getBoolean(key, def);
	}

	public static String getString(final String key, final String def) {
		return get().getString(key, def);
	}

	public static boolean remove(final String key) {
		return get().remove(key);
	}


	/**
	 * Clears whatever type is passed, which may differ from this store's own type.
	 */
	public static boolean clear(final String type) {
		return get().clear(type) ;
	}
}
