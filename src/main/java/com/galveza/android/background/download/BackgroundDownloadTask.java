/*
 * Download task that mirrors its state into a stored transfer record, writing it through
 * TransportProvider on every progress, finish and failure before delegating to FileDownTask. An
 * existing target file counts as already downloaded, and a paused task does not start.
 */
package com.galveza.android.background.download;

import android.content.Context;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.app.download.FileDownTask;
import com.galveza.android.background.TransportTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.util.Log;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.task.TaskStatus;

public class BackgroundDownloadTask extends FileDownTask
  implements TransportTask
{
  private Context mContext;
  private TransportDTO transportDTO;

  public BackgroundDownloadTask(Context context, FileDTO fileDTO, String type, String sdpath, FileUploadTaskExecuteable executer, TransportDTO transportDTO)
  {
    super(fileDTO, type, sdpath, executer);
    this.mContext = context;
    this.transportDTO = transportDTO;
  }

  public void doTask()
  {
    // Both sizes take the local file length and the record is marked finished without downloading.
    if (localFileExists())
    {
      this.transportDTO.setFsize(localFileLength());
      this.transportDTO.setSsize(localFileLength());
      this.transportDTO.setStatus("finish");
      this.transportDTO.setTaskStatus(TaskStatus.FINISH);
      TransportProvider provider = new TransportProvider(this.mContext);
      provider.update(this.transportDTO);
    }
    else if (getTaskStatus() != TaskStatus.PAUSE)
    {
      // Clears the previous error and saves the record before the download starts.
      this.transportDTO.setStatus("unFinish");
      this.transportDTO.setError("");
      new TransportProvider(this.mContext).update(this.transportDTO);
      super.doTask();
    }
  }

  public void fail(String error)
  {
    this.transportDTO.setStatus("error");
    // A failed transfer is stored as paused with status error and its message.
    this.transportDTO.setTaskStatus(TaskStatus.PAUSE);
    this.transportDTO.setError(error);
    new TransportProvider(this.mContext).update(this.transportDTO);
    super.fail(error);
  }

  protected boolean localFileExists()
  {
    QYFile file = new QYFile(getFile());
    boolean exists = file.exists();
    Log.v("BackgroundDownloadTask", "fileExists exists:" + exists);
    return exists;
  }

  private long localFileLength()
  {
    QYFile file = new QYFile(getFile());
    long length = file.getNativeFile().length();
    Log.v("BackgroundDownloadTask", "length:" + length);
    return length;
  }

  public void progress()
  {
    // Fsize takes the bytes transferred so far and Ssize the total size; each call writes the
    // record once.
    this.transportDTO.setFsize(this.uploadSize);
    this.transportDTO.setSsize(this.fileSize);
    new TransportProvider(this.mContext).update(this.transportDTO);
    super.progress();
  }

  public void finish(String object)
  {
    // The status depends on whether an error was recorded earlier; the record is saved either way.
    if (getError() == null)
    {
      Log.d(BackgroundDownloadTask.class.getSimpleName(), "finish");
      this.transportDTO.setStatus("finish");
    }
    else
    {
      this.transportDTO.setStatus("error");
    }
    new TransportProvider(this.mContext).update(this.transportDTO);
    super.finish(object);
  }

  public TransportDTO getTransportDTO()
  {
    return this.transportDTO;
  }
}
