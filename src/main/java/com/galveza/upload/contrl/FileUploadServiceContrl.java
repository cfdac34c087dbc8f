/*
 * Declares control operations for an upload service: start, pause or cancel keyed by a long value,
 * clear all tasks, and shut down, each returning a boolean.
 */
package com.galveza.upload.contrl;

public abstract interface FileUploadServiceContrl
{
  public abstract boolean startFileUpload(long paramLong);

  public abstract boolean pauseFileUpload(long paramLong);

  public abstract boolean cancelFileUpload(long paramLong);

  public abstract boolean clearAllTask();

  public abstract boolean shutdown();
}
