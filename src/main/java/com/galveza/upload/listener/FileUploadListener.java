/*
 * Callback contract for one upload: progress as two long values, then finish or fail with a
 * string.
 */
package com.galveza.upload.listener;

public abstract interface FileUploadListener
{
  public abstract void onProgress(long paramLong1, long paramLong2);

  public abstract void onFinish(String paramString);

  public abstract void onFail(String paramString);
}
