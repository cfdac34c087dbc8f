/*
 * Binder listener stub that receives upload callbacks from the remote upload service. It passes
 * each one, with unchanged arguments, to a HandlerFileUploadServiceListener built around the
 * caller's own FileUploadServiceListener.
 */
package com.galveza.android.app.upload;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.android.upload.HandlerFileUploadServiceListener;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.List;

public class HandlerAppFileUploadServiceListener extends
		ComFileUploadServiceListener.Stub {

	private HandlerFileUploadServiceListener listener;

	public HandlerAppFileUploadServiceListener(FileUploadServiceListener listener) {
		super();
		// The wrapper is built once, and all seven callbacks below go through it in the order they
		// arrive.
		this.listener = new HandlerFileUploadServiceListener(listener);
	}

	@Override
	public void onProgress(long sum, long progess) throws RemoteException {
		listener.onProgress(sum, progess);
	}

	@Override
	public void onProgressTask(long taskId, long sumTask, long progessTask)
			throws RemoteException {
		listener.onProgressTask(taskId, sumTask, progessTask);
	}

	@Override
	public void onFinish(List<String> jsonObjects) throws RemoteException {
		listener.onFinish(jsonObjects);
	}

	@Override
	public void onFinishTask(long taskId, String jsonObject)
			throws RemoteException {
		listener.onFinishTask(taskId, jsonObject);
	}

	@Override
	public void onFailTask(long taskId, String error) throws RemoteException {
		listener.onFailTask(taskId, error);
	}

	@Override
	public void onListener(long sumTask, long finish, long fail)
			throws RemoteException {
		listener.onListener(sumTask, finish, fail);
	}

	@Override
	public void onTaskChange(long taskId, long taskStatus)
			throws RemoteException {
		listener.onTaskChange(taskId, taskStatus);
	}
}
