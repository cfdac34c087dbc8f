/*
 * Application base that sets process-wide values at startup. onCreate copies the "app" manifest
 * meta-data into a system property, points oatos.io.tmpdir at the files directory and initialises
 * both preference stores. It then sets the logging properties: a log file named after the current
 * process and a fixed WARN level.
 */
package com.galveza.android.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galveza.android.application.AppContainer;
import com.galveza.android.application.Application;
import com.galveza.android.log.LogLevel;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

import java.io.File;

public class QYApplication extends Application implements AppContainer {

    public void onCreate() {
        super.onCreate();
        // Runs first, so a missing "app" value aborts startup before preferences or logging are
        // touched.
        getAuthorities();
        System.setProperty("oatos.io.tmpdir", this.getFilesDir().getAbsolutePath());
        SysPreferences.init(this);
        UserPreferences.init(this);

        settingLogger();
    }
    
    protected void settingLogger() {
        String processName = getCurProcessName(this);

        // Each process gets its own file: a process named com.foo:sync writes to
        // <filesDir>/com_foo_sync.log, because dots and colons both become underscores.
        String file_dir = this.getFilesDir().getAbsolutePath() + File.separator + processName.replace(".", "_").replace(":", "_") + ".log";
        System.setProperty("log_file", file_dir);

        System.setProperty("log_level", LogLevel.WARN.name());
    }

    /**
     * Only when the remember flag is set are the stored random strings passed to putStrings under
     * the key "randomstr"; onCreate here does not call it.
     */
    protected void restoreRember() {
        boolean isRember = SysPreferences.isRember();
        if (isRember) {
            String[] randomKey = SysPreferences.getRandomstr();
            putStrings("randomstr", randomKey);
        }
    }

    @SuppressLint("NewApi")
	protected String getCurProcessName(Context ctx) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the entry with this pid and returns its name, or null
        // when none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    // Copies the "app" meta-data value into a system property; fails if it is missing.
    @SuppressLint("NewApi")
	private void getAuthorities() {
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                String app = applicationInfo.metaData.getString("app");
                Log.e("app", "app:" + app);

                // confirmMetaData always throws, so a null or empty value never reaches
                // System.setProperty.
                if (app == null || app.equals("")) {
                    confirmMetaData();
                }
                System.setProperty("app", app);
            } else {
                confirmMetaData();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void confirmMetaData() {
        throw new IllegalArgumentException("authorities is null provider add <meta-data  android:name=\"authorities\" android:value=\"*\" />");
    }

}
