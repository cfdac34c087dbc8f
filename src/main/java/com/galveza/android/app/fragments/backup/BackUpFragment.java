/*
 * Runs the screen that backs local images up to the cloud and restores them, and shows progress
 * counts for both. The backup button either starts BackupImagesCenter.backupImages or stops it on
 * a worker thread that deletes the queued transport rows. Progress comes from a ContentObserver on
 * the transport table: it posts BackupRunnable, which counts finished, unfinished and failed rows
 * and sends them to mHandler to update the text and detect completion. A restore is driven by
 * GetImgNum instead, which posts RecoverRunnable about once a second while isRecovering equals
 * "tasking". isRecovering and the backing flag are saved in UserPreferences, so onResume can
 * rebuild the same state; onResume registers the observer and receiver and onPause unregisters
 * them.
 */
package com.galveza.android.app.fragments.backup;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.GetStringPerDiskAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.upload.BackupImagesCenter;
import com.galveza.android.app.ui.upload.BackupLocalImageAct;
import com.galveza.android.app.upload.OatosBackgroundUpoadService;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.DateTimeUtil;
import com.galveza.android.widget.RouteEntity;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * <p>
 * 用于自动上传
 * </p>
 */
@SuppressLint("HandlerLeak")
public class BackUpFragment extends MainFragment implements View.OnClickListener,
        AsyncTaskListener, GetStringPerDiskAsyncTask.GetStringListenter {
    // 按钮
    private Button return_button, backup, select_Backup_button, look_backup,
            recoverBtn;

    /**
     * The observer is created here so that it exists before onResume registers it; its callbacks
     * go through the handler returned by getHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.transferObserver = new TransferObserver(getHandler());
        return inflater.inflate(R.layout.backup, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onPause has already unregistered the observer by this point; the next onCreateView
        // builds a new one.
        this.transferObserver = null;
    }

    @Override
    protected void setCurMenuStatus() {
        // Marks the first bottom menu entry as current before the parent's own handling runs.
        bottomSelectMenuBar.setCurrentMenu(0);
        super.setCurMenuStatus();
    }

    /**
     * These views are looked up in onActivityCreated and are null before that.
     */
    private TextView cloud_image_text, local_image_text, backup_img_name,
            backup_time, backuping_text, backup_imag_title_text;
    private ImageView backup_img_process, titlebar_image;
    private GridView gridView;
    private RelativeLayout backLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider must exist before onResume posts BackupRunnable or RecoverRunnable, since
        // both query it; onActivityCreated runs before onResume, so this order holds.
        this.transferProvider = new TransportProvider(getContext());
        this.backup_img_process = (ImageView) findViewById(R.id.backup_img_process);
        this.backup_time = (TextView) findViewById(R.id.backup_time);
        this.local_image_text = (TextView) findViewById(R.id.local_image_text);
        this.cloud_image_text = (TextView) findViewById(R.id.cloud_image_text);
        this.cloud_image_text.setOnClickListener(this);

        this.return_button = (Button) findViewById(R.id.return_button);
        this.return_button.setOnClickListener(this);

        this.backup = (Button) findViewById(R.id.backup);
        this.backup.setOnClickListener(this);

        this.recoverBtn = (Button) findViewById(R.id.recover);
        this.recoverBtn.setOnClickListener(this);

        this.select_Backup_button = (Button) findViewById(R.id.select_Backup_button);

        this.backup_imag_title_text = (TextView) findViewById(R.id.backup_imag_title_text);
        this.backuping_text = (TextView) findViewById(R.id.backuping_text);

        this.look_backup = (Button) findViewById(R.id.look_backup);
        this.look_backup.setOnClickListener(this);

        this.backup_img_name = (TextView) findViewById(R.id.backup_img_name);
        this.gridView = (GridView) findViewById(R.id.gridView);
        this.backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        this.titlebar_image = (ImageView) findViewById(R.id.titlebar_image);

        this.select_Backup_button.setOnClickListener(this);

        // Starts in the idle layout with both buttons showing their start labels; onResume then
        // switches to a running layout if the saved state calls for it.
        showUI(false, false);
    }

    // 显示列表;
    private void showGridView() {
        // Acts only when the grid is hidden, so repeated calls do not restart the slide-in
        // animation.
        if (gridView.getVisibility() == View.GONE) {
            gridView.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.VISIBLE);
            titlebar_image.setImageResource(R.drawable.menu_arrow_up);

            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.show_menu_in);
            gridView.startAnimation(animation);
        }
    }

    // 隐藏列表
    private void hideGridView() {
        // Acts only when the grid is visible, so a second call does not replay the slide-out.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            backLayout.setVisibility(View.GONE);
            titlebar_image.setImageResource(R.drawable.menu_arrow_down);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.show_menu_out);
            gridView.startAnimation(animation);
        }
    }

    @Override
    protected void clearFragmentStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Popping the first entry inclusively removes every entry on the back stack; the count
        // check is needed because getBackStackEntryAt(0) throws on an empty stack.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void onClick(View v) {
        // Dispatches by view id; the backup and recover cases are toggles whose current direction
        // comes from backing and isRecovering.
        switch (v.getId()) {
        case R.id.titlebar_clickLayout:
            if (gridView.getVisibility() == View.VISIBLE) {
                hideGridView();
            } else {
                showGridView();
            }
            break;
        case R.id.return_button:
            backFragment();
            break;
        case R.id.backLayout:
            if (gridView.getVisibility() == View.VISIBLE) {
                hideGridView();
            }
            break;
        case R.id.select_Backup_button:
            Intent selectIntent = new Intent(getContext(),
                    BackupLocalImageAct.class);
            startActivityForResult(selectIntent, 0);
            break;
        case R.id.backup:
            // The flags are cleared first so that BackupRunnable, the handler and the broadcast
            // receiver stop showing progress at once, while the slow row deletion runs on a
            // separate thread.
            if (backing) { // 正在备份中，停止备份
                this.backing = false;
                this.isRunningBackup = false;
                this.setBackup_img_process(false);
                this.showUI(false, false);
                this.backuping_text.setText("");
                this.backup_img_name.setText("");

                // isStopingBackup makes sure only one StopBackupRunnable runs at a time;
                // StopBackupRunnable clears it when it finishes.
                if (!this.isStopingBackup) {
                    this.isStopingBackup = true;
                    new Thread(new StopBackupRunnable()).start();
                }
            } else {// 重新备份
                // The folder setting is a JSON array of paths; null means none was ever chosen, so
                // the default folder is set up and the setting read again.
                String folders = SysPreferences.getBackupFolders();
                if (folders == null) {
                    OatosTools.defaultBackupFolder();
                    folders = SysPreferences.getBackupFolders();
                }
                // A stored "[]" means the user chose no folders, so nothing starts and a toast
                // asks them to pick some.
                if (folders != null && !folders.equals("[]")) {
                    this.recoverBtn.setVisibility(View.INVISIBLE);
                    this.backup.setText(R.string.backup_pause);
                    // The start time is saved before setBackUpImageTime reads it, so the label
                    // shows this run.
                    this.setBackUpImageTimeToDB();
                    this.setBackUpImageTime();
                    this.backing = true;
                    this.isRunningBackup = true;
                    this.showUI(true, false);
                    // While an earlier stop is still deleting rows, the start is deferred to
                    // checkStopBackupRunnable, which checks once a second.
                    if (this.isStopingBackup) {
                        mHandler.postDelayed(this.checkStopBackupRunnable,
                                1 * 1000);
                    } else {
                        BackupImagesCenter backupCenter = new BackupImagesCenter();
                        backupCenter.backupImages(getContext());
                    }
                } else {
                    Tools.toast(getContext(), R.string.select_images_backuping);
                }
            }
            // Saves the new state so onResume can show it again; when no folders were selected,
            // backing is still false here.
            UserPreferences.setBackImage(backing);
            break;
        case R.id.look_backup:
            // No break: this case falls through into cloud_image_text, so both ids disable the two
            // buttons and fetch the backup folder, but only look_backup shows the loading text.
            // onFinsh or onError enables them again.
            this.look_backup.setText(R.string.loading);
        case R.id.cloud_image_text:
            this.look_backup.setEnabled(false);
            this.cloud_image_text.setEnabled(false);
            PerDiskAsyncTask perDiskAsyncTask = new PerDiskAsyncTask(this,
                    Operation.getBackupPicFolder);
            perDiskAsyncTask.execute(ParamTool.getBaseParam());
            break;
        case R.id.recover:
            // A restore is marked running by the string "tasking", which is also kept in
            // UserPreferences; any other value means a restore can be started.
            if (isRecovering != null && isRecovering.equals("tasking")) {
                // Clearing isRecovering also ends the GetImgNum loop, which keeps running only
                // while the value equals "tasking".
                isRecovering = "";
                UserPreferences.setRecoverImg(isRecovering);

                this.isRunningRecover = false;
                this.setRecover_img_process(false);
                this.showUI(false, false);
                this.backuping_text.setText("");
                new Thread(new StopRecoverRunnable()).start();// 防止卡界面线程；
            } else {
                // The preference is written along with the field, so a later onResume resumes
                // polling for this restore.
                UserPreferences.setRecoverImg("tasking");
                isRecovering = "tasking";
                this.showUI(false, true);
                BackupImagesCenter backupCenter = new BackupImagesCenter();
                backupCenter.restoreImages(getContext());

                this.setRecoverImageTimeToDB();
                this.setRecoverImageTime();
                /** 启动一个线程 */
                if (this.getImgNum != null) {
                    // cancel(true) interrupts the earlier task; its loop catches the interrupt,
                    // sees isCancelled and exits.
                    this.getImgNum.cancel(true);
                }
                this.getImgNum = new GetImgNum();
                // It runs until the restore ends, so it must not hold the serial queue the
                // restore's own PerDiskAsyncTask waits in.
                this.getImgNum.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
            }
            break;
        default:
            break;
        }
    }

    // 等待停止备份结束后再重新开始备份
    private Runnable checkStopBackupRunnable = new Runnable() {
        // Reposts itself every second until the stop thread clears isStopingBackup, then starts
        // the backup only if the user has not paused again in the meantime.
        public void run() {
            if (isStopingBackup) {
                mHandler.postDelayed(this, 1 * 1000);
            } else {
                if (isRunningBackup) {
                    BackupImagesCenter backupCenter = new BackupImagesCenter();
                    backupCenter.backupImages(getContext());
                }
                // Removes any other pending post of this same runnable, so only one start happens.
                mHandler.removeCallbacks(this);
            }
        }
    };

    // 备份动画
    private void setBackup_img_process(boolean con) {
        // The cast expects the background to be an AnimationDrawable, which showUI sets before an
        // animation starts.
        if (this.backup_img_process != null) {
            Drawable drawableBackground = this.backup_img_process
                    .getBackground();
            AnimationDrawable anim = (AnimationDrawable) drawableBackground;
            if (con) {
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                // Stopping leaves the drawable on its current frame; setting the background again
                // loads a new drawable, so the image shows that drawable's first frame and the
                // next getBackground call returns the new one.
                anim.stop();
                backup_img_process
                        .setBackgroundResource(R.drawable.backup_img_process5);
                backup_img_process
                        .setBackgroundResource(R.drawable.backup_img_process);
            }
        }
    }

    // 还原动画
    private void setRecover_img_process(boolean con) {
        // Same as the backup animation, but uses the restore drawables.
        if (this.backup_img_process != null) {
            Drawable drawableBackground = this.backup_img_process
                    .getBackground();
            AnimationDrawable anim = (AnimationDrawable) drawableBackground;
            if (con) {
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else {
                anim.stop();
                backup_img_process
                        .setBackgroundResource(R.drawable.recover_img_process5);
                backup_img_process
                        .setBackgroundResource(R.drawable.recover_img_process);
            }
        }
    }

    // 在列表中传入一个值控制按钮显示方式;
    private void showUI(boolean isBackup, boolean isRecover) {
        // There are three layouts, and isRecover is checked before isBackup, so showUI(true, true)
        // shows the restore layout.
        if (!isBackup && !isRecover) {// 刚加载完，还原和备份按钮都显示 准备中；
            this.backup.setVisibility(View.VISIBLE);
            this.backup.setText(R.string.sync_address_book);
            this.recoverBtn.setVisibility(View.VISIBLE);
            this.recoverBtn.setText(R.string.backup_recover);
        } else if (isRecover) {// 还原开始，停止备份按钮隐藏，停止还原按钮显示
            this.backup_img_process
                    .setBackgroundResource(R.drawable.recover_img_process);
            this.recoverBtn.setVisibility(View.VISIBLE);
            this.backup.setVisibility(View.INVISIBLE);
            this.recoverBtn.setText(R.string.backup_pause_recover);
            this.backuping_text.setText(R.string.backup_recovering);
        } else if (isBackup) {// 开始备份，停止备份按钮显示，停止还原按钮隐藏
            this.backup_img_process
                    .setBackgroundResource(R.drawable.backup_img_process);
            this.backuping_text.setText(R.string.backuping_imgs);
            this.backup.setVisibility(View.VISIBLE);
            this.recoverBtn.setVisibility(View.INVISIBLE);
            this.backup.setText(R.string.backup_pause);
        }
    }

    // 新建立一个内部类，继承BroadCastReceive
    private class ImageBackupBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles the "action_upload_progress" broadcasts registered in onResume, and does so only
         * while a backup is running.
         */
        public void onReceive(Context receivingContext, Intent intent) {
            String transportDTOJson = intent.getStringExtra("TransportDTO");
            if (transportDTOJson != null && isRunningBackup) {
                TransportDTO transportDTO = JSON.fromJsonAsObject(
                        transportDTOJson, TransportDTO.class);
                if (transportDTO != null) {
                    // Shows the file name and its parent folder name; for a path such as
                    // /sdcard/DCIM/Camera/a.jpg the title gets "Camera".
                    backup_img_name.setText(transportDTO.getName());
                    File file = new File(transportDTO.getPath());
                    String pName = file.getParentFile().getName();
                    backup_imag_title_text.setText(String.format(
                            receivingContext
                                    .getString(R.string.backup_image_ing_t),
                            pName));
                }
            }
        }
    }

    /**
     * Watches the transport table and turns its changes into BackupRunnable refreshes.
     */
    private class TransferObserver extends ContentObserver {
        // 转换数据库观察者
        private boolean flag;

        public TransferObserver(Handler handler) {
            super(handler);
            flag = true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Throttles reactions to database changes: at most one refresh per second, since each
            // upload step can change the transport table many times. lastTime starts at 0, so the
            // first change always passes. The refresh runs a second after the change it answers,
            // so it also reads the changes skipped meanwhile.
            if (flag && System.currentTimeMillis() - lastTime >= 1 * 1000) {// 1秒内只准启动一次
                // The refresh happens only when no restore is running and isAddAllBackupTask
                // reports that all backup tasks were added.
                if (!"tasking".equals(isRecovering) && isAddAllBackupTask()) {
                    // lastTime is updated only when a refresh is actually scheduled, so changes
                    // that get blocked do not extend the one-second window.
                    lastTime = System.currentTimeMillis();
                    // 延时开启;
                    mHandler.postDelayed(new BackupRunnable(), 1000);
                }
            }
        }
    }

    // 备份定时器
    private class BackupRunnable implements Runnable {
        /**
         * Runs on mHandler's thread and reads three counts for the current enterprise and user:
         * arg1 holds the finished count, arg2 the unfinished count and obj the error count.
         * mHandler case 0 reads them there.
         */
        @Override
        public void run() {
            if (isRunningBackup) {
                Message msg = new Message();
                int unfinish = transferProvider.getBackImageUnFinish(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                int finish = transferProvider.getBackImageFinish(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                int err = transferProvider.getBackImageError(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                msg.arg1 = finish;
                msg.arg2 = unfinish;
                msg.obj = (Object) err;
                msg.what = 0;
                // 数据去除错误和未完成的，即显示完成;
                if (err == 0 && unfinish == 0 && finish + unfinish != 0) {
                    // Marks the run complete only if at least one row exists and none failed or
                    // remain. Example: finish 5, unfinish 0, err 0 leads to an update; finish 0,
                    // unfinish 0 does not, so an empty table is not marked complete.
                    transferProvider.updateBackImageStatus(
                            UserPreferences.getEnterpriseId(),
                            UserPreferences.getUserId());
                }
                mHandler.sendMessage(msg);

                // Each tick also refreshes the cloud image count shown in cloud_image_text.
                getNetImageNums();
            }
        }
    }

    // 还原定时器
    private class RecoverRunnable implements Runnable {

        @Override
        public void run() {
            // Mirrors BackupRunnable for downloads, but sends what = 1 and is posted by the
            // GetImgNum loop instead of the observer.
            if (isRunningRecover) {
                Message msg = new Message();
                int unfinish = transferProvider.getRestoreImageUnFinish(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                int finish = transferProvider.getRestoreImageFinish(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                int error = transferProvider.getRecoverImageError(
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                msg.arg1 = finish;
                msg.arg2 = unfinish;
                msg.obj = (Object) error;
                msg.what = 1;
                // 数据去除错误和未完成的，即显示完成;
                if (error == 0 && unfinish == 0) {
                    // Unlike the backup check, there is no non-empty condition: zero errors and
                    // zero unfinished rows trigger the update even when the finished count is also
                    // zero.
                    transferProvider.updateRecoverImageStatus(
                            UserPreferences.getEnterpriseId(),
                            UserPreferences.getUserId());
                }
                mHandler.sendMessage(msg);

                getNetImageNums();
            }
        }
    }

    // 自动备份时，待停止线程；
    private class StopBackupRunnable implements Runnable {
        public void run() {
            // The ids are read before the service stops, and the service is stopped while the rows
            // are deleted, then started again for other transfers.
            List<Long> ids = transferProvider.getBackImageIds(
                    UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId());
            OatosBackgroundUpoadService.backgroundUploadTaskStop(getContext());
            for (Long id : ids) {
                transferProvider.deleteTransport(id);
            }
            OatosBackgroundUpoadService.backgroundUploadTaskStart(getContext());

            getNetImageNums();
            // Cleared last, so checkStopBackupRunnable waits until all deletion and the restart
            // are done.
            isStopingBackup = false;
        }
    }

    // 恢复备份待停止任务
    private class StopRecoverRunnable implements Runnable {
        public void run() {
            // Same pattern as StopBackupRunnable for restore downloads; no flag tracks it, so the
            // recover button does not wait for it.
            List<Long> ids = transferProvider.getRestoreImageIds(
                    UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId());
            BackgroundDownLoadService.backgroundDownloadTaskStop(getContext());
            for (Long id : ids) {
                transferProvider.deleteTransport(id);
            }
            BackgroundDownLoadService.backgroundDownloadTaskStart(getContext());
        }
    }

    @Override
    public void onResume() {
        // Registers the observer with notifyForDescendants true, so changes to any row under the
        // transport URI are reported.
        super.onResume();
        // 注册数据库监听
        getContentResolver().registerContentObserver(
                TransportPad.Transport.CONTENT_URI, true, this.transferObserver);
        // 注册广播监听
        this.receiver = new ImageBackupBroadcastReceiver();
        // A new receiver is created on each resume, and onPause unregisters it, so registration
        // and unregistration stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_upload_progress");
        getContext().registerReceiver(receiver, filter);
        this.setBackUpImageTime();
        // Rebuilds the screen from the saved restore state: "tasking" resumes polling;
        // "taskfinish" is cleared to "" so the finished state is handled only once; "taskfail" is
        // left as it is; any other value falls back to the saved backup flag.
        this.isRecovering = UserPreferences.getRecoverImg();
        if ("tasking".equals(this.isRecovering)) {
            this.isRunningRecover = true;
            this.showUI(false, true);
            this.mHandler.post(new RecoverRunnable());
        } else if ("taskfinish".equals(this.isRecovering)) {
            UserPreferences.setRecoverImg("");
            this.showUI(false, false);
        } else if ("taskfail".equals(this.isRecovering)) {
            this.showUI(false, false);
        } else {
            if (UserPreferences.isBackImage()) {
                this.isRunningBackup = true;
                this.showUI(true, false);
            } else {
                this.showUI(false, false);
            }
            // Posted even when no backup is running; BackupRunnable checks isRunningBackup itself
            // and then does nothing.
            this.mHandler.post(new BackupRunnable());
        }
        /** 启动一个线程 */
        if (this.getImgNum != null) {
            // When no restore is running, the new GetImgNum skips its loop and counts the local
            // images once; during a restore it keeps polling.
            this.getImgNum.cancel(true);
        }
        this.getImgNum = new GetImgNum();
        // During a restore it runs until the restore ends (see the recover button).
        this.getImgNum.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the registrations in onResume; without it the observer and
        // receiver would keep firing into a paused fragment.
        getContentResolver().unregisterContentObserver(this.transferObserver);
        getContext().unregisterReceiver(this.receiver);
        if (this.getImgNum != null) {
            // Cancelling ends the restore polling loop; onResume starts a new one if the saved
            // state is still "tasking".
            this.getImgNum.cancel(true);
            this.getImgNum = null;
        }
    }

    private boolean isAddAllBackupTask() {
        // Reads a JVM system property; if it is unset or holds any other value, the result is
        // false, because equals is called on the constant.
        return "taskfinish".equals(System.getProperty("addbackuptask"));
    }

    // 读取备份时间
    private void setBackUpImageTime() {
        // Reads the time saved by setBackUpImageTimeToDB; the 0 default means no backup has ever
        // started.
        if (this.backup_time != null) {
            long time = UserPreferences.getLong(
                    "key_backup_image_time", 0);
            // Only a non-zero saved time is checked; the text shows the stored value formatted.
            if (time > 0) {// 时间更新;
                String timeText = String
                        .format(getString(R.string.look_backup_date),
                                DateTimeUtil
                                        .toText(new Date(time), getString(R.string.backup_time)));
                this.backup_time.setText(timeText);
            } else {// 没有备份时间
                this.backup_time.setText(R.string.backup_no);
            }
        }
    }

    // 还原时间
    private void setRecoverImageTime() {
        // Reads the time saved by setRecoverImageTimeToDB; zero selects the "no restore" text.
        if (this.backup_time != null) {
            long time = UserPreferences.getLong(
                    "key_recover_image_time", 0);
            if (time > 0) {// 时间更新;
                String timeText = String
                        .format(getString(R.string.look_recover_date),
                                DateTimeUtil
                                        .now(getString(R.string.backup_time)));
                this.backup_time.setText(timeText);
            } else {// 没有备份时间
                this.backup_time.setText(R.string.recover_no);
            }
        }
    }

    // 记录备份时间
    private void setBackUpImageTimeToDB() {
        // Called when a backup starts; setBackUpImageTime then reads this value to show it.
        UserPreferences.putLong("key_backup_image_time",
                System.currentTimeMillis());
    }

    // 记录还原时间
    private void setRecoverImageTimeToDB() {
        // Called when a restore starts, just before setRecoverImageTime shows the label.
        UserPreferences.putLong("key_recover_image_time",
                System.currentTimeMillis());
    }

    @Override
    public void onFinsh(BaseDTO dto, Operation operation, Long... params) {
        // Only the backup folder request is handled; on success it opens that folder and enables
        // the buttons that onClick disabled.
        switch (operation) {
        case getBackupPicFolder:
            if (!isDetached()) {
                jumpToLocation(dto);
                look_backup.setText(R.string.look_backup);
                look_backup.setEnabled(true);
                cloud_image_text.setEnabled(true);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(BaseDTO dto, Operation operation, Long... params) {
        // Enables the two buttons and restores their label, as on success, but does not navigate.
        if (!isDetached()) {
            look_backup.setText(R.string.look_backup);
            look_backup.setEnabled(true);
            cloud_image_text.setEnabled(true);
        }
    }

    /**
     * Built in onCreateView and set to null in onDestroyView.
     */
    private TransferObserver transferObserver;
    private TransportProvider transferProvider;
    /**
     * All four flags start false; backing follows the pause/start label, isRunningBackup and
     * isRunningRecover control whether the runnables and handler show progress, and
     * isStopingBackup is true while StopBackupRunnable runs.
     */
    private boolean backing, isRunningRecover, isRunningBackup,
            isStopingBackup = false;
    /**
     * Holds "tasking", "taskfinish", "taskfail" or "", copied from UserPreferences in onResume and
     * written back by the handler.
     */
    private String isRecovering;
    private BroadcastReceiver receiver = null;
    private GetImgNum getImgNum;
    /**
     * Starts at 0, so the observer's first change always passes its one-second check.
     */
    private long lastTime;
    public final static String TASKFINISH = "taskfinish";
    public final static String TASKFAIL = "taskfail";
    public final static String TASKING = "tasking";
    // 创建一个handle;
    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that constructs the fragment: what 1 carries restore
        // counts, 0 carries backup counts and -2 the local image count.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // arg1 is the finished count and arg2 the unfinished count; the text is formatted
                // with them in that order.
                if (isResumed() && isRunningRecover) {
                    String backupingText = getString(R.string.backup_recover_image_ing);
                    int err = Tools.getLong(msg.obj).intValue();
                    backupingText = String.format(backupingText, msg.arg1,
                            msg.arg2);
                    if (backuping_text != null) {
                        backuping_text.setText(backupingText);
                        recoverBtn.setText(R.string.backup_pause_recover);
                        setRecover_img_process(true);
                        isRecovering = TASKING;
                        // Zero unfinished rows ends the restore; the error count only chooses
                        // between the success and failure text, and both outcomes save TASKFINISH.
                        if (msg.arg2 == 0) {
                            isRecovering = TASKFINISH;
                            setRecover_img_process(false);
                            showUI(false, false);
                            backup_img_name.setText("");
                            backup_imag_title_text.setText("");
                            recoverBtn.setText(R.string.backup_recover);
                            // 未完成数目为0；
                            if (err == 0) {
                                long time = UserPreferences
                                        .getLong(
                                                "key_recover_image_time",
                                                0);
                                if (time > 0) {
                                    backuping_text
                                            .setText(R.string.success_recover_image);
                                } else {// 没有还原时间；
                                    backuping_text
                                            .setText(R.string.is_recover_image);
                                }
                            } else {
                                backuping_text
                                        .setText(R.string.faile_recover_image);
                            }
                        }
                        // Saves the state on every tick; once it becomes TASKFINISH, the GetImgNum
                        // loop sees that isRecovering is no longer "tasking" and stops.
                        UserPreferences.setRecoverImg(isRecovering);
                    }
                }
                break;
            case 0:
                if (isResumed() && isRunningBackup) {
                    String backupingText = getString(R.string.backup_image_ing);
                    int err = Tools.getLong(msg.obj).intValue();
                    backupingText = String.format(backupingText, msg.arg1,
                            msg.arg2);
                    if (backuping_text != null) {
                        backuping_text.setText(backupingText);
                        backup.setText(R.string.backup_pause);
                        setBackup_img_process(true);
                        backing = true;
                        if (msg.arg2 == 0) {
                            // Completion needs zero unfinished and at least one finished row.
                            // Right after a start, finish 0 and unfinish 0 keep the running layout
                            // and backing stays true until tasks appear.
                            if (msg.arg1 != 0) {
                                backing = false;
                                setBackup_img_process(false);
                                showUI(false, false);
                                backup_img_name.setText("");
                                backup_imag_title_text.setText("");
                                backup.setText(R.string.sync_address_book);
                                isRunningBackup = false;
                                // 未完成数目为0；
                                if (err == 0) {
                                    long time = UserPreferences.getLong(
                                            "key_backup_image_time",
                                            0);
                                    if (time > 0) {
                                        Log.e("BackUp", msg.arg1 + "");
                                        backuping_text
                                                .setText(R.string.success_backup_image);
                                    } else {// 备份时间为0；
                                        backuping_text
                                                .setText(R.string.is_backup_image);
                                    }
                                } else {
                                    backuping_text
                                            .setText(R.string.faile_backup_image);
                                }
                            }
                        }
                        // Saves the flag so onResume shows the same layout; it becomes false only
                        // on completion.
                        UserPreferences.setBackImage(backing);
                    }
                }
                break;
            case -2:
                // msg.obj is the Integer count that GetImgNum published.
                if (isResumed()) {
                    local_image_text.setText(String.format(
                            getString(R.string.local_num_text), msg.obj));
                }
                break;
            }
        }
    };

    /**
     * Builds a route of the backup folder plus the root of personal files, and reverses it so the
     * root comes first.
     */
    private void jumpToLocation(BaseDTO dto) {// 跳转到文件界面
        PersonalFolderDTO folderDTO = (PersonalFolderDTO) dto;
        ArrayList<RouteEntity> locationList = new ArrayList<RouteEntity>();

        RouteEntity routeEntity = new RouteEntity(folderDTO.getName(),
                folderDTO);
        locationList.add(routeEntity);

        RouteEntity rootRouteEntity = new RouteEntity(getString(R.string.self_files),
                OatosTools.getPerRootFolderDTO(getContext()));
        locationList.add(rootRouteEntity);

        // 反转数组
        Collections.reverse(locationList);
        // Stores the route in the shared SaveRouteData map under "personal_main_data_list", then
        // opens PersonalDiscFragment with key_return_immediately set to true.
        SaveRouteData.getInstance()
                .getMap()
                .put("personal_main_data_list", locationList);

        Bundle bundle = new Bundle();
        bundle.putBoolean("key_return_immediately", true);

        loadFragment(PersonalDiscFragment.class, bundle);
    }

    @Override
    public void onFinsh(String result, Operation operation, Long... params) {
        // Only the cloud image count result is handled; it is shown only while the fragment is
        // resumed.
        switch (operation) {
        case getNetBackupImgNums:
            // 显示服务器图片数目
            if (isResumed()) {
                cloud_image_text.setText(String.format(
                        getString(R.string.net_num_text, result)));
            }
            break;
        }
    }

    /**
     * Its flag argument is true at both call sites. During a restore it loops about once a second,
     * publishing the local image count and posting RecoverRunnable with a one-second delay. When
     * no restore is running, it returns a single count.
     */
    private class GetImgNum extends AsyncTask<Boolean, Integer, Long> {
        private boolean flag;

        @Override
        protected Long doInBackground(Boolean... arg0) {
            flag = arg0[0];
            if (flag) {
                while ("tasking".equals(isRecovering)) {
                    try {
                        // A cancel(true) from onPause or onClick interrupts the sleep; the catch
                        // swallows it, and the next pass sees isCancelled and breaks.
                        if (!this.isCancelled()) {
                            isRunningRecover = true;
                            // The count goes to onProgressUpdate on the main thread, which
                            // forwards it to mHandler as what -2.
                            this.publishProgress((int) this.getLocalImageNum());
                            Thread.sleep(1000);
                            mHandler.postDelayed(new RecoverRunnable(), 1000);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If the task was cancelled, AsyncTask does not call onPostExecute, so this count
                // is dropped.
                return getLocalImageNum();
            } else {
                return 0L;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Forwards the count only while the task is active and the fragment is resumed.
            if (!this.isCancelled() && values != null && values.length > 0
                    && isResumed()) {
                mHandler.sendMessage(mHandler.obtainMessage(-2, values[0]));
            }
        }

        @Override
        protected void onPostExecute(Long l) {
            // After the loop ends or the single count is taken, refreshes the cloud count and
            // shows the final local count.
            if (flag) {
                getNetImageNums();
                local_image_text.setText(String.format(
                        getString(R.string.local_num_text), l.toString()));
            }
        }

        // 返回已选择的【备份根目录】下的图片数目 总数
        private long getLocalImageNum() {
            // Uses the saved folder list when present, or else the default backup folder. A saved
            // "[]" parses to an empty list rather than null, so the total is 0. Example: two
            // folders holding 3 and 4 images give 7.
            List<File> folders = new ArrayList<File>();
            String selectFolders = SysPreferences.getBackupFolders();
            List<String> folderPaths = null;
            if (selectFolders != null) {
                folderPaths = JSON.fromJsonAsArray(
                        SysPreferences.getBackupFolders(),
                        new TypeReference<ArrayList<String>>() {
                        });
            }
            if (folderPaths == null) {// 没有选择过备份文件夹
                File folder = null;
                folder = OatosTools.defaultBackupFolder();
                if (folder != null) {
                    folders.add(folder);
                }
            } else {// 选择过备份文件夹
                for (String path : folderPaths) {
                    File folder = new File(path);
                    folders.add(folder);
                }
            }
            List<String> list = this.getImgsFromFolders(folders);
            return list.size();
        }

        // 从传进来的文件夹集合中过滤出文件(文件夹无处理)
        private List<String> getImgsFromFolders(List<File> folders) {
            // Concatenates the per-folder results in order; a folder listed twice is counted
            // twice.
            List<String> result = new ArrayList<String>();
            List<String> imgs = null;
            for (File folder : folders) {
                imgs = this.getImgsFromFolder(folder);
                result.addAll(imgs);
            }
            return result;
        }

        // 从传进来的文件夹中过滤出文件(文件夹无处理)
        private List<String> getImgsFromFolder(File folder) {
            // Only direct children are checked and subfolders are not searched; listFiles returns
            // null for a missing or unreadable folder, which then adds nothing.
            List<String> result = new ArrayList<String>();
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (OatosTools.isImageOrVideo(file)) {
                        result.add(file.getAbsolutePath());
                    }
                }
            }
            return result;
        }

    }

    @Override
    public void onError(String result, Operation operation, Long... params) {
        // A failed cloud count request is ignored, so cloud_image_text keeps its previous value.
        switch (operation) {
        case getNetBackupImgNums:
            break;
        }
    }

    // 取数量：类型判断在异步里用
    private void getNetImageNums() {
        // Each call starts a new request; its result arrives in onFinsh(String) under
        // getNetBackupImgNums.
        GetStringPerDiskAsyncTask perDiskAsyncTask = new GetStringPerDiskAsyncTask(
                this, Operation.getNetBackupImgNums);
        perDiskAsyncTask.execute(ParamTool.getBaseParam());
    }
}
