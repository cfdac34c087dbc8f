/*
 * Adapts a FileDownload for callers whose listener is a ComFileDownloadListener, whose callbacks
 * can throw RemoteException. Each download call wraps the caller's listener in a
 * FileDownloadListenerImpl, forwards to the FileDownload given to the constructor and returns its
 * long result. downloadFileStatus is forwarded unchanged. The wrapper relays progress, finish and
 * fail events and stops relaying after the first RemoteException.
 */
package com.galveza.android.app.download;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileDownloadListener;

public class ComFileDownload{

	private FileDownload fileDownload;
	
	public ComFileDownload(FileDownload fileDownload){
		this.fileDownload = fileDownload;
	}
	
	public long downloadPdfFile(long fileId, String filename, String fileType, String guid, ComFileDownloadListener listener) {
		// The arguments are reordered to FileDownload's order: fileType comes first, filename
		// becomes the storage key and guid the unique key.
		return fileDownload.downloadPdfFile(fileId, fileType, filename, guid, new FileDownloadListenerImpl(listener));
	}
	
	public long downloadRawFile(long fileId, String filename, String fileType, String guid, ComFileDownloadListener listener) {
		return fileDownload.downloadRawFile(fileId, fileType, filename, guid, new FileDownloadListenerImpl(listener));
	}

	public boolean downloadFileStatus(long taskId, long status){
		return fileDownload.downloadFileStatus(taskId, status);
	}
	
	private class FileDownloadListenerImpl implements FileDownloadListener {

		private ComFileDownloadListener listener;

		public FileDownloadListenerImpl(ComFileDownloadListener listener) {
			this.listener = listener;
		}

		@Override
		public void onProgress(long sum, long progess) {
			if (listener != null) {
				try {
					listener.onProgress(sum, progess);
				} catch (RemoteException e) {
					// After a callback throws RemoteException the listener is dropped, so later
					// events for this download are skipped instead of failing again.
					listener = null;
				}
			}
		}

		@Override
		public void onFinish(String jsonObject) {
			if (listener != null) {
				try {
					listener.onFinish(jsonObject);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFail(String error) {
			if (listener != null) {
				try {
					listener.onFail(error);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}
	}
}
