/*
 * Coordinates background syncing of a user's favorite files through broadcasts and one task queue.
 * onReceive turns START and CHECK into a list fetch, STOP into cancelling all work, and RESET_TASK
 * into one download per favorite not yet downloaded. A content observer on the wifi-only
 * preference sends CHECK when that setting changes. Subclasses supply the concrete tasks; start
 * must run before any broadcast is handled, since it creates the receiver and the task queue.
 */
package com.galveza.android.favorite;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.galveza.android.business.moudle.FavoriteDTO;
import com.galveza.android.business.provider.FavoriteProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.OatosPad;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.util.Log;
import com.galveza.task.Task;
import com.galveza.task.service.SingleThreadTaskService;

import java.util.List;
import com.galveza.task.TaskStatus;

public abstract class LocalFavoriteService implements OnRecevieListener {
    static final String TAG = "LocalFavoriteService";
    /**
     * Built from the system property app; if that property is unset the prefix becomes the text
     * null, and senders and receiver still match because both use this constant.
     */
    public static final String ACTION = System.getProperty("app") + ".action.FavoriteService";
    public static final String FAVORITE_ACT = "favorite";
    public static final int FAVORITE_ACT_START = 1;
    public static final int FAVORITE_ACT_STOP = 2;
    public static final int FAVORITE_ACT_CHECK = 3;
    public static final int FAVORITE_ACT_RESET_TASK = 4;
    protected Context mContext;
    protected NormalBroadcastReceiver receiver;
    /**
     * Created once in start and left in place by stop, so the same queue is reused after a stop
     * and start.
     */
    private SingleThreadTaskService taskService;
    protected FavoriteContentObserver observer;

    public LocalFavoriteService(Context context) {
        mContext = context;
    }

    /**
     * Each step checks for null first, so calling start again registers no second receiver or
     * observer.
     */
    public void start() {
        if (receiver == null) {
            receiver = new NormalBroadcastReceiver(mContext, this, ACTION);
            receiver.register();
        }
        if (observer == null) {
            // With no Handler, onChange runs on the thread that delivers the notification instead
            // of being posted to a looper.
            observer = new FavoriteContentObserver(
                    null);
            mContext.getContentResolver().registerContentObserver(
                    Uri.withAppendedPath(OatosPad.Preference.CONTENT_URI,
                            "key_only_wifi_upload_download"), true,
                    observer);
        }
        if (taskService == null) {
            taskService = new SingleThreadTaskService();

        }
    }

    /**
     * Requires a prior start; the receiver and observer are cleared so a later start registers
     * them again, while the task queue and its running task are left as they are.
     */
    public void stop() {
        receiver.unRegister();
        mContext.getContentResolver().unregisterContentObserver(observer);
        receiver = null;
        observer = null;
    }

    /**
     * Drops queued tasks, then lets a running list fetch continue, cancels a running download and
     * queues a fresh list fetch, or starts a fresh list fetch when idle.
     */
    protected void syncTasks() {
        taskService.getContainer().clear();
        Task task = taskService.getContainer().getCurrentRuningTask();
        if (task != null) {
            if (task instanceof GetFavoriteTask) {
                Log.d(TAG, "getFavoriteTask working...");
            } else {
                // A running task of any other type is left running and no fetch is queued.
                if (task instanceof FavoriteDownloadTask) {
                    terminatFavoriteTask(task);
                    taskService.addFirstTask(getFavoriteTask());
                }
            }
        } else {
            Log.d(TAG, "getFavoriteTask add working");
            taskService.addFirstTask(getFavoriteTask());
        }
    }

    /**
     * Triggered by the broadcast GetFavoriteTaskExec sends after a sync: everything queued or
     * running is cancelled first, then one download task per favorite still not downloaded is
     * appended in query order.
     */
    protected void resetFavoriteTask() {
        terminatFavoriteService();
        Log.d(TAG, "resetFavoriteTask ....");
        FavoriteProvider favoriteProvider = new FavoriteProvider(mContext);
        List<FavoriteDTO> favorites = favoriteProvider.queryNotDownload(
                UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        if (favorites != null) {
            for (FavoriteDTO favorite : favorites) {
                taskService.addTask(createFavoriteTask(favorite));
            }
        }
        Log.d(TAG, "resetFavoriteTask ends....");
    }

    /**
     * Only sets a CANCELED status, which takes effect when the task next reads it, as
     * GetFavoriteTaskExec does before syncing; the queue is not touched here.
     */
    protected void terminatAllTask() {
        Task task = taskService.getContainer().getCurrentRuningTask();
        if (task != null) {
            if (task instanceof GetFavoriteTask) {
                ((GetFavoriteTask) task).setTaskStatus(TaskStatus.CANCELED);
            } else {
                terminatFavoriteTask(task);
            }
        }
    }

    protected void terminatFavoriteService() {
        Log.d(TAG, "terminatFavoriteService");
        taskService.getContainer().clear();
        terminatAllTask();
    }

    protected void terminatFavoriteTask(Task runTask) {
        if (runTask != null && runTask instanceof FavoriteDownloadTask) {
            ((FavoriteDownloadTask) runTask)
                    .setTaskStatus(TaskStatus.CANCELED);
        }
    }

    protected void wifiUpDownloadChange() {
        sendServiceAct(mContext, LocalFavoriteService.FAVORITE_ACT_CHECK);
    }

    @Override
    public void onReceive(Intent intent) {
        // A missing extra yields -1, and any value below 1 is ignored by the check below.
        int act = intent.getExtras().getInt(FAVORITE_ACT, -1);
        Log.d(TAG, "onReceive act:" + act);
        if (act > 0) {
            switch (act) {
            case FAVORITE_ACT_START:
                syncTasks();
                break;
            // Same steps as terminatFavoriteService without its log line: the queue is emptied and
            // the running task cancelled.
            case FAVORITE_ACT_STOP:
                taskService.getContainer().clear();
                terminatAllTask();
                break;
            case FAVORITE_ACT_CHECK:
                syncTasks();
                break;
            case FAVORITE_ACT_RESET_TASK:
                resetFavoriteTask();
                break;
            default:
                break;
            }
        }

    }

    /**
     * Called once per not-downloaded favorite while the queue is rebuilt.
     */
    protected abstract FavoriteDownloadTask createFavoriteTask(FavoriteDTO favoriteDTO);

    protected abstract GetFavoriteTask getFavoriteTask();

    public static void sendServiceAct(Context context, int act) {
        if (context != null) {
            Intent intent = new Intent(ACTION);
            intent.putExtra(FAVORITE_ACT, act);
            context.sendBroadcast(intent);
        }
    }

    public static boolean localFavoriteChange(Context context) {
        sendServiceAct(context,
                LocalFavoriteService.FAVORITE_ACT_CHECK);
        return true;
    }

    /**
     * Returns true whatever the individual deletes report; a null list does nothing.
     */
    public static final boolean deleteLocalFavorite(Context context,
            List<EnterpriseFileDTO> deletes) {
        if (deletes != null) {
            for (EnterpriseFileDTO delete : deletes) {
                LocalFavoriteService.deleteLocalFavorite(context, delete);
            }
        }
        return true;
    }

    /**
     * Returns false when either argument is null, otherwise whatever deleteFavorites reports; only
     * the current user's row for that file id is removed.
     */
    public static final boolean deleteLocalFavorite(Context context,
            EnterpriseFileDTO delete) {
        boolean result = false;
        if (context != null && delete != null) {
            FavoriteProvider favoriteProvider = new FavoriteProvider(
                    context);
            result = favoriteProvider.deleteFavorites(
                    UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), delete.getFileId());
        }
        return result;
    }

    protected class FavoriteContentObserver extends ContentObserver {
        public FavoriteContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("FavoriteContentObserver", " selfChange:" + selfChange);
            // Changing the wifi-only setting re-runs syncTasks through a CHECK broadcast, so a
            // running download is cancelled and the list fetched again.
            wifiUpDownloadChange();

        }
    }

}
