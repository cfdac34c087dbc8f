/*
 * Runs one background version check per start. onStartCommand launches an UpdateCheck thread
 * unless one is already running, and the thread calls the subclass's checkVersion and compares the
 * result with the installed version name. A newer version is sent out as a broadcast; otherwise,
 * when asked, a message is posted that leads to toastNotUpdate. The flag field is shared between
 * the calling thread and the worker, and the service stops itself when the check ends.
 */
package com.galveza.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import java.math.BigInteger;

import com.galveza.android.application.AppHandler;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.VersionDTO;

public abstract class GalveZaUpdateService extends Service implements
        AppHandler.HandleMessage {

    public static final String VERSIONNUMBER = "versionNumber";
    public static final String STRICT = "strict";
    public static final String DOWNLOAD = "download";
    public static final String ISTOAST = "isToast";
    static final String TAG = "GalveZaUpdateService";
    /**
     * 启动标志
     */
    public static final String ACTION = System.getProperty("app") + ".action.GalveZaUpdate";
    private AppHandler appHandler = new AppHandler(this);
    /**
     * Set in the UpdateCheck constructor on the calling thread, before the thread starts, so a
     * second onStartCommand during the check sees it and starts no new thread; volatile because
     * the worker also writes it.
     */
    private volatile boolean flag;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        toastNotUpdate(getApplicationContext());
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!flag) {
            boolean isToast = intent.getBooleanExtra(ISTOAST, false);
            new UpdateCheck(isToast).start();
        }
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // repeat the check.
        return Service.START_NOT_STICKY;
    }

    private class UpdateCheck extends Thread {
        private boolean isToast;

        private UpdateCheck(boolean isToast) {
            super();
            this.isToast = isToast;
            flag = true;
        }

        @Override
        public void run() {
            VersionDTO versionDTO = checkVersion();
            if (versionDTO != null && Tools.dtoNotError(versionDTO)) {
                try {
                    String currenVersionName = Tools
                            .getCurrenVersionName(getApplicationContext());
                    if (compareVersion(versionDTO.getVersionNumber(),
                            currenVersionName) > 0) {
                        repeatBroadcast(versionDTO);
                    } else if (isToast) {
                        // Goes through appHandler, which was built with this service as its
                        // HandleMessage, so handleMessage calls toastNotUpdate.
                        appHandler.sendEmptyMessage(0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(TAG, "", e);
                }
            }
            flag = true;
            stopSelf();
        }
    }

    /**
     * Compares dot-separated parts from left to right, padding the shorter list with "0". For
     * "1.10" against "1.9", 10 > 9 numerically, so the result is positive; "1.2" against "1.2.0"
     * gives 0. Parts that are not both all digits are compared as text, ignoring case.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            if (p.matches("\\d+") && q.matches("\\d+")) {
                c = new BigInteger(p).compareTo(new BigInteger(q));
            } else {
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void repeatBroadcast(VersionDTO versionDTO) {
        Bundle b = new Bundle();
        b.putString(VERSIONNUMBER, versionDTO.getVersionNumber());
        b.putBoolean(STRICT, versionDTO.isStrict());
        b.putString(DOWNLOAD, versionDTO.getDownload());
        ForeReceiver.sendRepeatBroadcast(this, ACTION, b);
    }

    public static final boolean startCheckUpdate(Context mContext) {
        Log.v(TAG, "startService action:" + ACTION);
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        // Returns true when startService returns a component, meaning the service was found.
        return mContext.startService(intent) != null;
    }

    public static final boolean startCheckUpdate(Context mContext, boolean isToast) {
        Log.v(TAG, "startService action:" + ACTION);
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(ISTOAST, isToast);
        return mContext.startService(intent) != null;
    }

    protected abstract void toastNotUpdate(Context mContext);

    public abstract VersionDTO checkVersion();

}
