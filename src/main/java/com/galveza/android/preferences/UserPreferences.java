/*
 * Keeps the signed-in user's session and settings in a process-wide store of type
 * "UserPreferences". The store is created by init and reached through the private get(), which
 * throws until init has run. The token and user ID mark a login, and the user and enterprise
 * objects are saved as JSON strings and rebuilt on read. Boolean switches control Wi-Fi-only
 * transfers, automatic image and video backup and message reminders. saveUserInfo also copies the
 * enterprise ID and user name into their own keys and updates the user through UserProvider, so
 * those cached fields follow the stored user object.
 */
package com.galveza.android.preferences;

import android.content.Context;

import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.util.JSON;

public final class UserPreferences extends BasePreferences {

	static final String TAG = "UserPreferences";

	private static final String KEY_USERID = "key_userId";
	private static final String KEY_TOKEN = "key_token";
	private static final String KEY_ENTERPRISEID = "key_enterpriseId";

	public static final String KEY_ENTACCOUTS = "key_entAccouts";
	private static final String KEY_CUR_USERNAME = "key_curUserName";
	private static final String KEY_USERINFO = "key_userInfo";
	public static final String KEY_REMINDFOLDERANDFILELIST = "key_remindfolderandfilelist";

	public static final String KEY_ENTERPRISEINFO = "key_enterpriseInfo";

	public static final String KEY_ONLY_WIFI_UPLOAD_DOWNLOAD = "key_only_wifi_upload_download";

	public static final String KEY_BACKUP_IMAGE = "key_backup_image";
	public static final String KEY_BACKUP_VIDEO = "key_backup_video";
	public static final String KEY_MSGREMIND_SOUND = "key_msgremind_sound";
	public static final String KEY_MSGREMIND_VIBRATE = "key_msgremind_vibrate";

	public static final String KEY_IS_AUTO_LOGIN = "is_auto_login";

	public static final String KEY_BACKUP_IMAGE_TIME = "key_backup_image_time";
	
	public static final String KEY_RECOVER_IMAGE_TIME = "key_recover_image_time";
	
	public static final String KEY_IS_RECOVER_IMG = "is_recover_img";

	/**
	 * Single instance set by the first init call; later init calls keep it.
	 */
	private static UserPreferences preferences;

	private UserPreferences(final Context mContext) {
		super(new PreferencesImpl(mContext, TAG));
	}

	public static synchronized void init(final Context mContext) {
		if (preferences == null) {
			preferences = new UserPreferences(mContext);
		}
	}

	/**
	 * Synchronized together with init; throws "not init()" when used before init.
	 */
	private static synchronized Preferences get() {
		if (preferences == null) {
			throw new RuntimeException("not init()");
		}
		return preferences.getPreferences();
	}

	/**
	 * 启动恢复服务开关
	 * @param status
	 */
	public static void setRecoverImg(String status){
		get().putString(KEY_IS_RECOVER_IMG, status);
	}
	
	/**
	 * 获取开关状态
	 */
	public static String getRecoverImg(){
		// Returns null when the switch was never set; the value is whatever text setRecoverImg
		// stored.
		return get().getString(KEY_IS_RECOVER_IMG, null);
	}
	
	/**
	 * 保存用户Token
	 * 
	 * @param token
	 * @param userId
	 */
	public static void setUserTokens(String token, String userId) {
		get().putString(KEY_TOKEN, token);
		get().putString(KEY_USERID, userId);
	}
	
	/**
	 * 保存企业Id
	 * 
	 * @param id
	 */
	public static void setEnterpriseId(final String id) {
		get().putString(KEY_ENTERPRISEID, id);
	}
	/**
	 * 保存用户名
	 */
	public static void setUserName(final String name) {
		get().putString(KEY_CUR_USERNAME, name);
	}

	/**
	 * 获取用户TOKEN
	 * 
	 * @return
	 */
	public static String getToken() {
		// Null means no token has been saved in this store.
		String token = get().getString(KEY_TOKEN, null);
		return token;
	}

	/**
	 * 获取用户ID
	 * 
	 * @return
	 */
	public static long getUserId() {
		// The ID is stored as a string by setUserTokens and parsed here; a missing or non-numeric
		// value yields -1.
		return get().getLong(KEY_USERID, -1);
	}

	/**
	 * 是否用户tokens不为空
	 * 
	 * @return boolean : 空或非空
	 */
	public static boolean userTokensNotNull() {
		// Both parts must be present. For example, a saved token with no user ID gives getUserId()
		// == -1, so this returns false.
		return getToken() != null
				&& -1 != getUserId();
	}

	/**
	 * 是否已登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		return userTokensNotNull();
	}

	/**
	 * 判断是否管理员
	 * 
	 * @return
	 */
	public static boolean isAdmin() {
		boolean result = false;

		UserDTO userDTO = getUserDTO();
		// User types 2 and 3 both count here, while isSuperAdmin accepts only 2. With no saved
		// user info the result stays false.
		if (userDTO != null && (userDTO.getUserType() == 2 || userDTO.getUserType() == 3)) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断是否是超级管理员
	 * 
	 * @return
	 */
	public static boolean isSuperAdmin() {
		boolean result = false;

		UserDTO userDTO = getUserDTO();
		if (userDTO != null && userDTO.getUserType() == 2) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取企业ID
	 * 
	 * @return
	 */
	public static long getEnterpriseId() {
		// saveUserInfo stores this via String.valueOf(getEntId()); a missing or unparsable value
		// returns -1.
		return get().getLong(KEY_ENTERPRISEID, -1);
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public static String getUserName() {
		return get().getString(KEY_CUR_USERNAME);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userDTO
	 */
	public static void saveUserInfo(UserDTO userDTO) {
		get().putString(KEY_USERINFO, JSON.toJson(userDTO));
		// The JSON write above happens for any argument; only a non-null user also updates the
		// enterprise ID, the user name and the UserProvider record.
		if (userDTO != null) {
			setEnterpriseId(String.valueOf(userDTO.getEntId()));
			setUserName(userDTO.getUserName());
			new UserProvider(get().getContext()).updateUser(userDTO);
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public static UserDTO getUserDTO() {
		UserDTO userDTO = null;
		String userInfoString = get().getString(KEY_USERINFO, null);
		if (userInfoString != null) {
			// A parse result of null leaves userDTO as null, the same as when nothing is saved.
			UserDTO re = JSON.fromJsonAsObject(userInfoString, UserDTO.class);
			if (re != null) {
				userDTO = re;
			}
		}
		return userDTO;
	}

	/**
	 * 保存企业信息
	 * 
	 * @param entInfo
	 */
	public static void saveEnterpriseInfo(EnterpriseDTO entInfo) {
		// A null argument leaves any previously saved enterprise info unchanged.
		if (entInfo != null) {
			putString(KEY_ENTERPRISEINFO, JSON.toJson(entInfo));
		}
	}

	/**
	 * 更新企业成员数量信息
	 * 
	 * @param count
	 */
	public static void updateEnterpriseInfo(int count) {
		EnterpriseDTO enterpriseDTO = getEnterpriseDTO();
		if (enterpriseDTO != null) {
			// count is a delta added to the stored total, e.g. a total of 10 with count -1 saves
			// 9; nothing happens if no enterprise info is saved.
			enterpriseDTO.setUserCount(enterpriseDTO.getUserCount() + count);
			putString(KEY_ENTERPRISEINFO, JSON.toJson(enterpriseDTO));
		}
	}

	/**
	 * 获取企业信息
	 * 
	 * @return
	 */
	public static EnterpriseDTO getEnterpriseDTO() {
		EnterpriseDTO enterpriseDTO = null;
		String entInfoString = getString(KEY_ENTERPRISEINFO, null);
		if (entInfoString != null) {
			EnterpriseDTO re = JSON.fromJsonAsObject(entInfoString,
					EnterpriseDTO.class);
			if (re != null) {
				enterpriseDTO = re;
			}
		}
		return enterpriseDTO;
	}

	public static void updateUserHead(String userHeadUrl) {
		UserDTO userDTO = getUserDTO();
		// getUserDTO returns null when no user info is saved; nothing is updated then.
		if (userDTO == null) {
			return;
		}
		userDTO.setIcon(userHeadUrl);
		// Goes through saveUserInfo, so the enterprise ID, user name and UserProvider record are
		// refreshed along with the new icon.
		saveUserInfo(userDTO);
	}

	public static String getEntAccouts() {
		return null;
	}

	/**
	 * 是否只允许wifi上传下载
	 * 
	 * @return true 只允许 false 不限制
	 */
	public static boolean isWifiUpDownLoad() {
		return get().getBoolean(KEY_ONLY_WIFI_UPLOAD_DOWNLOAD, false);
	}

	/**
	 * 设置是否只允许wifi上传下载
	 * 
	 * @param updownload
	 *            true 只允许 false 不限制
	 * @return
	 */
	public static boolean setWifiUpDownLoad(final boolean updownload) {
		return get().putBoolean(KEY_ONLY_WIFI_UPLOAD_DOWNLOAD, updownload);
	}

	/**
	 * 是否自动备份图片
	 * 
	 * @return
	 */
	public static boolean isBackImage() {
		return get().getBoolean(KEY_BACKUP_IMAGE, false);
	}

	/**
	 * 设置是否自动备份图片
	 * 
	 * @param type
	 * @return
	 */
	public static boolean setBackImage(final boolean type) {
		return get().putBoolean(KEY_BACKUP_IMAGE, type);
	}

	/**
	 * 是否自动备份视频
	 * 
	 * @return
	 */
	public static boolean isBackVideo() {
		// Unlike isBackImage, video backup defaults to true until a value is stored.
		return get().getBoolean(KEY_BACKUP_VIDEO, true);
	}

	/**
	 * 设置是否自动备份视频
	 * 
	 * @param type
	 * @return
	 */
	public static boolean setBackVideo(final boolean type) {
		return get().putBoolean(KEY_BACKUP_VIDEO, type);
	}

	public static boolean clear() {
		// Passes this store's own TAG as the type, unlike clear(type) below, which takes any type.
		return get().clear(TAG);
	}

	/**
	 * 消息提示声音
	 * 
	 * @return
	 */
	public static final boolean getMsgRemindSound() {
		// Reminder sound and vibration both default to true when unset.
		return get().getBoolean(KEY_MSGREMIND_SOUND,true);
	}

	/**
	 * 消息提示震动
	 * 
	 * @return
	 */
	public static final boolean getMsgRemindVibrate() {
		return get().getBoolean(KEY_MSGREMIND_VIBRATE,true);
	}
	
	
	/**
	 * The generic overloads below forward to the store from get() and share PreferencesImpl's
	 * defaults and parsing rules.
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


	public static boolean clear(final String type) {
		return get().clear(type) ;
	}
}
