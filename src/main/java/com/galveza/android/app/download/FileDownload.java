/*
 * Declares the download service that ComFileDownload forwards to: raw and PDF downloads by file id
 * that report through a FileDownloadListener and return a long, plus a status call keyed by a task
 * id.
 */
package com.galveza.android.app.download;

public interface FileDownload {
	
public long downloadRawFile(long fileId, String fileType, String storageKey, String uniqueKey, FileDownloadListener listener);
	
	public long downloadPdfFile(long fileId, String fileType, String storageKey, String uniqueKey, FileDownloadListener listener);
	
	public boolean downloadFileStatus(long taskId, long status);
	
}
