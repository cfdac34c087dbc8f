/*
 * Launches a separate conference app for a meeting id and title, after checking that the app is
 * installed and not older than the apk bundled in this app's assets. isAppInstalledFunction copies
 * that asset apk to a data file when the file is missing or when this app's version name differs
 * from the one recorded in shared preferences, then compares package versions. If the conference
 * app is absent or older, a dialog offers installApp, which copies the apk to the cache directory,
 * starts the system installer and registers this object as a receiver. onReceive then launches the
 * meeting once the package is added. runAir must run first, since it sets the context, id, title
 * and package manager the other methods read.
 */
package com.galveza.android.app.fragments.videoconference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import com.evberia.gx.oatos.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RunVideoConference extends BroadcastReceiver {

	private final static String CONFIG = "videoConference_config";
	/**
	 * Preference key under which this app's version name is stored after the asset apk was last
	 * copied.
	 */
	private final static String KEY_APP_VER = "key_app_version";
	private final static String DEFAULT_VALUE = "none";
	private final static String AIRPACKAGE = "air.com.oatos.m.mobilePlugs";
	private final static String APKNAME = "mobilePlugs.apk";
	private String id;
	private String title;
	private Context mContext;
	private PackageManager packageManager;

	/**
	 * 程序版本
	 */
	private String appVersionName;
	private String apkPath;
	
	public void runAir(Context mContext, String id, String title) {
		this.mContext = mContext;
		this.id = id;
		this.title = title;
		packageManager = mContext.getPackageManager();

		// Result 1 launches at once; 2 (update) and 0 (not installed) show different toasts but
		// the same install dialog, whose confirm button runs installApp.
		int result = isAppInstalledFunction();
		if (result == 1) {
			launchAir(mContext,id,title);
		} else {
			String text = mContext.getString(R.string.installText);
			String installTitle = mContext.getString(R.string.installTitle);
			 if (result == 2) {
				Tools.toast(mContext, mContext.getString(R.string.updateText));
			} else {
				Tools.toast(mContext, mContext.getString(R.string.installText));
			}

			final AlertButtonDialog alertButtonDialog = new AlertButtonDialog(
					mContext, installTitle, text);
			alertButtonDialog
					.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							alertButtonDialog.dismiss();
							installApp(mContext);
						}
					});
			alertButtonDialog.show();

		}
	}

	public void launchAir(Context mContext,String id,String title) {
		// 特定的隐藏类型
		Intent intent = new Intent("android.intent.action.OATOS.MAIN");
		intent.setPackage(AIRPACKAGE);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 获取能够启动的Activity
		List<ResolveInfo> activities = mContext.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.GET_INTENT_FILTERS);

		Intent nIntent = new Intent();
		// Takes the first activity matching the package's custom launcher action; with no match,
		// get(0) throws, so this needs the package to be installed.
		nIntent.setClassName(AIRPACKAGE, activities.get(0).activityInfo.name);
		// The data URI carries the service address, the user's token and the meeting id and title
		// as query parameters, with the locale fixed to zh_CN.
		nIntent.setData(Uri.parse("oatosMeeting://"+ServiceURL.getServiceURLForDB()+"?cmd=start&locale=zh_CN&ut="
				+ UserPreferences.getToken()
				+ "&id="
				+ id
				+ "&title=" + title));
		// The new-task flag is needed because the context may not be an activity, as when this is
		// called from onReceive.
		nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(nIntent);
	}

	private String getApkPath() {
		File file = getSDFile();
		return file.getAbsolutePath();
	}

	private File getSDFile() {
		return FileUtil.getSDDataFile(APKNAME);
	}

	private boolean isExistSD() {
		File file = getSDFile();
		// Only a regular file with content counts, so a zero-length leftover copy is treated as
		// absent and copied again.
		return file.isFile() && file.exists() && file.length() > 0;
	}

	/**
	 * 判断apk是否是已安装
	 * 
	 * @return 0 未安装，1已安装，2已安装更新
	 */
	public int isAppInstalledFunction() {
		boolean newFlag = false;
		int result = 0;
		String currenVersionName = DEFAULT_VALUE;

		if (apkPath == null)
			apkPath = getApkPath();
		PackageInfo pInfo = null;
		try {
			pInfo = packageManager.getPackageInfo(AIRPACKAGE,
					PackageManager.GET_ACTIVITIES);
			currenVersionName = Tools.getCurrenVersionName(mContext);
			appVersionName = getConfig(mContext, KEY_APP_VER);
			// A different version name for this app means the bundled apk may have changed since
			// the last copy, so it is copied again below.
			if (!currenVersionName.equals(appVersionName)) {
				newFlag = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			pInfo = null;
			e.printStackTrace();
		}
		// When the package is not installed, all checks are skipped and the result stays 0.
		if (pInfo != null) {
			try {
				if (!isExistSD() || newFlag) {
					FileUtil.copyAssertFile(mContext, APKNAME, apkPath);
					Map<String, String> configMap = new HashMap<String, String>();
					configMap.put(KEY_APP_VER, currenVersionName);
					setConfig(mContext, configMap);
				}
				PackageInfo nInfo = packageManager.getPackageArchiveInfo(
						apkPath, PackageManager.GET_ACTIVITIES);
				// Differing versions are compared by version code. An installed version that is
				// not older than the bundled one is treated as current.
				if (nInfo.versionName.equals(pInfo.versionName)) {
					result = 1;
				} else {
					// For example, an installed version code of 3 against a bundled code of 5
					// gives 2, while a bundled code of 2 gives 1.
					if (nInfo.versionCode > pInfo.versionCode) {
						result = 2;
					} else {
						result = 1;
					}
				}
			} catch (IOException e) {
				// If the copy fails, the installed app is treated as current so it still launches.
				result = 1;
				e.printStackTrace();
			}
		}

		return result;
	}

	public void installApp(Context mContext) {
		boolean result = false;
		String target = mContext.getCacheDir().getAbsolutePath();
		target += File.separator + APKNAME;

		File nFile = new File(target);
		try {
			FileUtil.copyAssertFile(mContext, APKNAME, target);
			// Write access is narrowed to the owner while read access is opened to everyone, so
			// the system installer, running as another app, can read the file.
			nFile.setWritable(false, false);
			nFile.setWritable(true, true);
			nFile.setReadable(true, false);

			if (nFile.exists() && nFile.length() > 0) {
				IntentFilter intentFilter = new IntentFilter(
						Intent.ACTION_PACKAGE_ADDED);
				intentFilter.addDataScheme("package");
				// Listens for newly added packages so the meeting can start right after
				// installation.
				mContext.registerReceiver(this, intentFilter);

				Intent installservice = new Intent();
				installservice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installservice.setAction("android.intent.action.VIEW");
				Uri uri = Uri.fromFile(nFile);
				installservice
						.setDataAndType(uri, "application/vnd.android.package-archive");
				mContext.startActivity(installservice);
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A failed copy or an empty file ends in an error toast instead of the installer.
		if (!result) {
			Tools.toast(mContext, mContext.getString(R.string.installError));
		}

	}

	private void deleteSDApkFile() {
		File apkFile = getSDFile();
		apkFile.delete();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form "package:<name>", so dropping its first 8 characters
			// ("package:") leaves the package name.
			String packageName = intent.getDataString().substring(8);
			System.out.println("---------------" + packageName);
			if (!AIRPACKAGE.equals(packageName)) {
				return;
			}
			// The receiver stays registered while other packages are added, and unregisters only
			// once the target package arrives.
			context.unregisterReceiver(this);
			
			// Reacts only to the companion app being added, and launches with the
			// id and title from runAir.
			launchAir(mContext,id,title);
		}
	}

	private String getConfig(Context context, String key) {
		// Mode 0 is private mode; a missing key reads as "none", so on a first run the stored
		// value differs from the current version name.
		SharedPreferences sp = context.getSharedPreferences(CONFIG, 0);
		String value = sp.getString(key, DEFAULT_VALUE);
		return value;
	}

	private void setConfig(Context context, Map<String, String> infoMap) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG, 0);
		Set<String> set = infoMap.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Each key is committed through its own editor, so each entry is written synchronously
			// before the next.
			sp.edit().putString(key, infoMap.get(key)).commit();
		}
	}
}
