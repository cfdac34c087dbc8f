/*
 * Hosts the app's long-running work. onCreate gets a message center, upload, download and two
 * background services from factory methods and starts the two background services. onStartCommand
 * drives the message center through a shared status value kept in OatosStatusManager, and onBind
 * exposes the message center, upload and download through one stub. Subclasses supply the real
 * objects by overriding the factories, which return null here. Destroying the service records the
 * status and ends the whole process.
 */
package com.galveza.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.upload.OatosFileUpload;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.favorite.LocalFavoriteService;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.process.communication.impl.OatosServiceStub;
import com.galveza.android.util.Log;
import com.galveza.status.OatosStatusManager;

/**
 * 基础服务</p>
 * 相关处理;</p>
 * 消息</p>
 * 下载</p>
 * 上传
 */
public class OatosService extends Service {
    public static final String KEY_RANDOMSTR = "key_randomstr";
    public static final String KEY_NEED_LOGIN = "key_need_login";
    private static final String TAG = "OatosService";
    /**
     * 启动标志
     */
    public static final String ACTION = System.getProperty("app") + ".action.OatosService";
    private MessageCenter messageCenter;
    private OatosFileUpload oatosUpload;
    private BackgroundDownLoadService backgroundDownLoadService;
    private BackgroundUpoadService backgroundUpoadService;
    private ComFileDownload fileDownload;
    @SuppressWarnings("unused")
    private LocalFavoriteService localFavoriteService;
    private OatosStatusManager manager = OatosStatusManager.getInstance();

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // Status 1 is set before anything is created, so the first onStartCommand can recognise a
        // fresh instance and start the flow.
        manager.updateState("OatosServiceStatus", 1);
        messageCenter = createMessageCenter();
        oatosUpload = createOatosUpload();
        fileDownload = createComFileDownload();
        backgroundDownLoadService = createBackgroundDownLoadService();
        // start is called on the factory result with no null check, so subclasses must override
        // both background factories.
        backgroundDownLoadService.start();
        backgroundUpoadService = createtBackgroundUpoadService();
        backgroundUpoadService.start();

    }

    /**
     * 消息线程
     *
     * @return
     */
    public MessageCenter createMessageCenter() {
        return null;
    }

    /**
     * 上传
     *
     * @return
     */
    protected OatosFileUpload createOatosUpload() {
        return null;
    }

    /**
     * 下载
     *
     * @return
     */
    protected ComFileDownload createComFileDownload() {
        return null;
    }

    /**
     * 收藏
     *
     * @return
     */
    protected LocalFavoriteService createLocalFavoriteService() {
        return null;
    }

    /**
     * 后台下载
     *
     * @return
     */
    protected BackgroundDownLoadService createBackgroundDownLoadService() {
        return null;
    }

    /**
     * 后台上传
     *
     * @return
     */
    protected BackgroundUpoadService createtBackgroundUpoadService() {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String[] randomstr = intent.getStringArrayExtra(KEY_RANDOMSTR);
        // Login is assumed to be needed when the caller passes no flag.
        boolean need_loogin = intent.getBooleanExtra(KEY_NEED_LOGIN, true);
        // The random strings are updated on every start, whatever the status.
        messageCenter.setRandomstr(randomstr);
        if (manager.getState("OatosServiceStatus") == 1) {
            // Moving to 2 first makes later starts skip this branch, so startFlowByThread runs
            // once per instance. Status 3 is set elsewhere and triggers a relogin check and a
            // status upload instead.
            manager.updateState("OatosServiceStatus", 2);
            messageCenter.startFlowByThread(need_loogin);
        } else if (manager.getState("OatosServiceStatus") == 3) {
            messageCenter.checkRelogin();
            messageCenter.uploadUserStatus();
        }
        // If the process is killed, the system restarts the service and passes the last intent
        // back, so the extras above are read again.
        return Service.START_REDELIVER_INTENT;
    }

    private OatosServiceStub stub;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "A client is binding to the service with bindService()");
        // The stub is created on first bind and reused, holding the objects as they were at that
        // time.
        if (stub == null)
            stub = new OatosServiceStub(messageCenter, oatosUpload, fileDownload);
        return stub;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        manager.updateState("OatosServiceStatus", 5);
        messageCenter.destroy();
        backgroundDownLoadService.stop();
        super.onDestroy();
        // Ends the whole process after the service's own cleanup, not just this component.
        System.exit(0);
    }

    public static final boolean startService(Context mContext,
                                             Bundle bundle) {
        Log.v(TAG, "startService action:" + ACTION);
        Intent intent = new Intent(ACTION);
        // The package makes the intent explicit to this app; extras such as KEY_RANDOMSTR and
        // KEY_NEED_LOGIN are carried in the bundle.
        intent.setPackage(mContext.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return mContext.startService(intent) != null;
    }

    public static final boolean exitService(Context mContext) {
        Log.v(TAG, "exitService action:" + ACTION);
        return mContext.stopService(new Intent(ACTION).setPackage(mContext.getPackageName()));
    }
}
