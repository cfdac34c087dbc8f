/*
 * Receives download callbacks through the ComFileDownloadListener stub and forwards each one to a
 * HandlerFileDownloadListener built around the given FileDownloadListener.
 */
package com.galveza.android.app.download;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileDownloadListener;

public class HandleComFileDownloadListener extends ComFileDownloadListener.Stub {

	private HandlerFileDownloadListener listener;
	
	public HandleComFileDownloadListener(FileDownloadListener downloadListener){
		// The wrapper is created once, so all three callbacks go through the same handler
		// instance.
		listener = new HandlerFileDownloadListener(downloadListener);
	}

	@Override
	public void onProgress(long sum, long progess) throws RemoteException {
		listener.onProgress(sum, progess);
	}

	@Override
	public void onFinish(String jsonObject) throws RemoteException {
		listener.onFinish(jsonObject);
	}

	@Override
	public void onFail(String error) throws RemoteException {
		listener.onFail(error);
	}


}
