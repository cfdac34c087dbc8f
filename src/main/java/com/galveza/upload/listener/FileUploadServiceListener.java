/*
 * Callback contract for a multi-task upload service: overall progress and a finish callback
 * carrying a list of strings, plus several per-task callbacks whose first long argument appears to
 * identify the task, covering progress, change, finish and failure.
 */
package com.galveza.upload.listener;

import java.util.List;

public abstract interface FileUploadServiceListener
{
  public abstract void onProgress(long paramLong1, long paramLong2);

  public abstract void onFinish(List<String> paramList);

  public abstract void onTaskChange(long paramLong1, long paramLong2);

  public abstract void onProgressTask(long paramLong1, long paramLong2, long paramLong3);

  public abstract void onListener(long paramLong1, long paramLong2, long paramLong3);

  public abstract void onFinishTask(long paramLong, String paramString);

  public abstract void onFailTask(long paramLong, String paramString);
}
