/*
 * Runs background downloads on a single-thread task service, driven by broadcasts to ACTION that
 * carry an action code under BackgroundDownLoad. start registers the receiver and creates the
 * service, so it must come before any handled broadcast. Start and check codes clear the queue,
 * cancel the running task and broadcast a reset, whose handler refills the queue from the stored
 * download records of the current enterprise and user. The control code starts, pauses or deletes
 * one transfer by record id, updating the live task and the stored record, then broadcasts a check
 * so the queue is rebuilt.
 */
package com.galveza.android.background.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.util.Log;
import com.galveza.task.Task;
import com.galveza.task.service.SingleThreadTaskService;

import java.util.Iterator;
import java.util.List;
import com.galveza.task.TaskStatus;

public abstract class BackgroundDownLoadService
  implements OnRecevieListener
{
  /**
   * Action codes dispatched by onReceive: 1 and 3 resync, 2 clears and cancels, 4 rebuilds the
   * queue, 5 controls one task.
   */
  public static final int BACKGROUNDDOWNLOAD_ACT_START = 1;
  public static final int BACKGROUNDDOWNLOAD_ACT_STOP = 2;
  public static final int BACKGROUNDDOWNLOAD_ACT_CHECK = 3;
  public static final int BACKGROUNDDOWNLOAD_ACT_RESET_TASK = 4;
  public static final int BACKGROUNDDOWNLOAD_ACT_CONTRL_TASK = 5;
  /**
   * task_status values for code 5: 1 starts, 2 pauses, 3 deletes the transfer.
   */
  public static final int BACKGROUND_ACT_CONTRL_START = 1;
  public static final int BACKGROUND_ACT_CONTRL_PAUSE = 2;
  public static final int BACKGROUND_ACT_CONTRL_DELETE = 3;
  public static final String BACKGROUNDDOWNLOAD_ACT = "BackgroundDownLoad";
  /**
   * Built from the app system property; when it is unset the prefix is the text null.
   */
  public static final String ACTION = System.getProperty("app") + ".action.BackgroundDownLoadService";
  protected NormalBroadcastReceiver receiver;
  private SingleThreadTaskService taskService;
  protected Context mContext;
  static final String TAG = "BackgroundDownLoadService";
  
  /**
   * getTask casts queued and running tasks to TransportTask, so tasks created here must implement
   * it.
   */
  protected abstract Task createBackgroundTask(TransportDTO  transportDTO);

  public BackgroundDownLoadService(Context context)
  {
    this.mContext = context;
  }

  public String getAction()
  {
    return ACTION;
  }

  public void start()
  {
    // The guards let start be called repeatedly without registering twice.
    if (this.receiver == null)
    {
      this.receiver = new NormalBroadcastReceiver(this.mContext, this, getAction());
      this.receiver.register();
    }
    if (this.taskService == null)
      this.taskService = new SingleThreadTaskService();
  }

  public void stop()
  {
    // Needs a prior start; the task service stays alive for a later start.
    this.receiver.unRegister();
    this.receiver = null;
  }

  protected void syncTasks()
  {
    // The rebuild runs through a reset broadcast rather than directly, after the queue is emptied.
    terminatService();
    sendServiceAct(this.mContext, 4, null);
  }

  protected List<TransportDTO> getTransportList()
  {
    TransportProvider provider = new TransportProvider(this.mContext);
    List list = provider.getDownloadListALL(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
    return list;
  }

  protected void resetBackgroundDownLoadTask()
  {
    terminatService();
    Log.d("BackgroundDownLoadService", "resetBackgroundDownLoadTask ....");
    List<TransportDTO> tdtos = getTransportList();
    if (tdtos != null)
    {
      Log.d("BackgroundDownLoadService", "get tasks:" + tdtos.size());
      for (TransportDTO t : tdtos)
        this.taskService.addTask(createTask(t));
    }
    Log.d("BackgroundDownLoadService", "resetBackgroundDownLoadTask ends....");
  }

  protected Task createTask(TransportDTO transportDTO)
  {
    return createBackgroundTask(transportDTO);
  }

  protected void terminatAllTask()
  {
    // Only the running task needs cancelling, as terminatService clears the queue first.
    Task task = this.taskService.getContainer().getCurrentRuningTask();
    if (task != null)
      terminatBackgroundTask(task);
  }

  protected void terminatService()
  {
    Log.d("BackgroundDownLoadService", "terminatService");
    this.taskService.getContainer().clear();
    terminatAllTask();
  }

  protected void terminatBackgroundTask(Task task)
  {
    // Cancelling works through the status; tasks that are not TransportTask are left running.
    if ((task != null) && ((task instanceof TransportTask)))
      ((TransportTask)task).setTaskStatus(TaskStatus.CANCELED);
  }

  public void onReceive(Intent in)
  {
    // A missing code reads as -1 and is ignored; unknown positive codes match no case.
    int act = in.getExtras().getInt("BackgroundDownLoad", -1);
    Log.d("BackgroundDownLoadService", "onReceive act:" + act);
    if (act > 0)
      switch (act)
      {
      case 1:
        syncTasks();
        break;
      case 3:
        syncTasks();
        break;
      case 4:
        resetBackgroundDownLoadTask();
        break;
      case 5:
        controllerTask(in.getExtras());
        break;
      case 2:
        this.taskService.getContainer().clear();
        terminatAllTask();
        break;
      }
  }

  protected TransportTask getTask(long _id)
  {
    // Checks the running task first, then scans the queue by record id; returns null when neither
    // holds it.
    TransportTask task = (TransportTask)this.taskService.getContainer().getCurrentRuningTask();
    if ((task == null) || (task.getTransportDTO().getId() != _id))
    {
      for (Iterator<Task> iterator = this.taskService.getContainer().getTasks().iterator(); iterator.hasNext(); )
      {
        Task t = iterator.next();
        task = (TransportTask)t;
        if (task.getTransportDTO().getId() == _id)
          return task;
      }
      return null;
    }

    return task;
  }

  protected boolean controllerTask(Bundle bundles)
  {
    if ((bundles == null) || (!bundles.containsKey("_id")) || (!bundles.containsKey("task_status")))
      return false;
    long _id = bundles.getLong("_id");
    int task_status = bundles.getInt("task_status");
    Log.d("BackgroundDownLoadService", String. format("id:%1$s status:%2$s ", new Object[] { Long.valueOf(_id), Integer.valueOf(task_status) }));
    TransportTask task = getTask(_id);
    switch (task_status)
    {
    case 1:
      if (task != null)
      {
        task.setTaskStatus(TaskStatus.START);
        task.getTransportDTO().setTaskStatus(TaskStatus.START);
      }
      // The stored status is written even when no live task matches the id.
      new TransportProvider(this.mContext).updateTransportTaskStatus(_id, 2L);
      break;
    case 2:
    	if(task!=null){
    		task.setTaskStatus(TaskStatus.PAUSE);
            task.getTransportDTO().setTaskStatus(TaskStatus.PAUSE);
    	}
    
      new TransportProvider(this.mContext).updateTransportTaskStatus(_id, 4L);
      break;
    case 3:
        // Delete pauses the live task so it stops, and the record is removed just below.
        if(task!=null)
      task.setTaskStatus(TaskStatus.PAUSE);	
      break;
    }
    if (bundles.getInt("task_status") == 3)
      new TransportProvider(this.mContext).deleteTransport(_id);
    // Every control ends with a check broadcast, which clears and rebuilds the queue from stored
    // records; the method always returns false.
    backgroundTaskChange();
    return false;
  }

  protected void backgroundTaskChange()
  {
    backgroundDownloadTaskChange(this.mContext);
  }

  private static void sendServiceAct(Context context, int act, Bundle bundles)
  {
    // A null context sends nothing.
    if (context != null)
    {
      Intent intent = new Intent(ACTION);
      intent.putExtra("BackgroundDownLoad", act);
      if (bundles != null)
        intent.putExtras(bundles);
      context.sendBroadcast(intent);
    }
  }

  public static boolean backgroundDownloadTaskChange(Context context)
  {
    sendServiceAct(context, 3, null);
    return true;
  }

  public static boolean backgroundDownloadTaskContrl(Context context, long _id, int status)
  {
    Bundle bundles = new Bundle();
    bundles.putLong("_id", _id);
    bundles.putInt("task_status", status);
    sendServiceAct(context, 5, bundles);

    return true;
  }

  /**
   * Sends the check code, not code 1; both lead to the same resync.
   */
  public static boolean backgroundDownloadTaskStart(Context context)
  {
    sendServiceAct(context, 3, null);
    return true;
  }

  /**
   * Clears and cancels, but leaves the receiver registered.
   */
  public static boolean backgroundDownloadTaskStop(Context context) {
    sendServiceAct(context, 2, null);
    return true;
  }
}
