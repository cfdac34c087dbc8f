/*
 * Routes upload operations to one of two upload services by a file-type string: "sharedisk"
 * selects the enterprise service and "onlinedisk" the personal one. For any other value, the void
 * methods do nothing and the others return null. A remote client gets a Binder control stub over
 * the chosen service. The client's Binder listener is wrapped so that service callbacks are
 * forwarded to it across processes. The wrapper stops forwarding after the first RemoteException.
 */
package com.galveza.android.app.upload;

import android.os.RemoteException;

import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;
import com.galveza.upload.contrl.FileUploadServiceContrl;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.List;

public class AbsOatosFileUpload implements OatosFileUpload {

	protected EntFileUpload entFileUpload;

	protected PersonalFileUpload personalFileUpload;

	protected AbsOatosFileUpload(EntFileUpload entFileUpload,
			PersonalFileUpload personalFileUpload) {
		super();
		this.entFileUpload = entFileUpload;
		this.personalFileUpload = personalFileUpload;
	}

	public void upload(String file, long folderId, String fileType) {

		// A null fileType throws NullPointerException here and in every method below; unknown
		// values are ignored.
		if (fileType.equals("sharedisk")) {
			// The task id that upload returns is not passed back to the caller.
			entFileUpload.upload(file, folderId);
		} else if (fileType.equals("onlinedisk")) {
			personalFileUpload.upload(file, folderId);
		}
	}

	public void registerFileUploadServiceListener(
			ComFileUploadServiceListener listener, String fileType) {
		if (fileType.equals("sharedisk")) {
			// Each registration hands the service a fresh wrapper, so a listener dropped after a
			// RemoteException can be restored by registering again.
			entFileUpload
					.setUploadServiceListener(new FileUploadServiceListenerToClient(
							listener));
		} else if (fileType.equals("onlinedisk")) {
			personalFileUpload
					.setUploadServiceListener(new FileUploadServiceListenerToClient(
							listener));
		}
	}

	public void unRegisterFileUploadServiceListener(String fileType) {
		if (fileType.equals("sharedisk")) {
			// Passing null detaches the wrapper, and with it the remote listener, from the
			// service.
			entFileUpload.setUploadServiceListener(null);
		} else if (fileType.equals("onlinedisk")) {
			personalFileUpload.setUploadServiceListener(null);
		}
	}

	/**
	 * Each call builds a new stub around the same service instance.
	 */
	public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType) {
		ComFileUploadServiceContrl exe = null;
		if (fileType.equals("sharedisk")) {
			exe = new FileUploadServiceContrlToClient(entFileUpload);
		} else if (fileType.equals("onlinedisk")) {
			exe = new FileUploadServiceContrlToClient(personalFileUpload);
		}
		return exe;
	}

	/**
	 * Besides an unknown type, the result can be null for "sharedisk" when that service holds no
	 * tasks.
	 */
	public List<OatosFileUploadTask> getAllFileUploadTask(String fileType) {
		List<OatosFileUploadTask> tasks = null;
		if (fileType.equals("sharedisk")) {
			tasks = entFileUpload.getAllOatosFileUploadTask();
		} else if (fileType.equals("onlinedisk")) {
			tasks = personalFileUpload.getAllOatosFileUploadTask();
		}
		return tasks;
	}

	public OatosFileUploadTask getFileUploadTaskById(String fileType,
			long taskId) {
		OatosFileUploadTask task = null;
		if (fileType.equals("sharedisk")) {
			task = entFileUpload.getOatosFileUploadTaskById(taskId);
		} else if (fileType.equals("onlinedisk")) {
			task = personalFileUpload.getOatosFileUploadTaskById(taskId);
		}
		return task;
	}

	/**
	 * Binder stub through which a client in another process controls tasks. Each call is passed
	 * straight to the wrapped service.
	 */
	protected class FileUploadServiceContrlToClient extends
			ComFileUploadServiceContrl.Stub {

		protected FileUploadServiceContrl contrl;

		public FileUploadServiceContrlToClient(FileUploadServiceContrl contrl) {
			super();
			this.contrl = contrl;
		}

		@Override
		public boolean cancelFileUpload(long taskId) throws RemoteException {
			// Always reports true; this method, like the ones below, does not check whether the
			// service acted on the request.
			contrl.cancelFileUpload(taskId);
			return true;
		}

		@Override
		public boolean pauseFileUpload(long taskId) throws RemoteException {
			contrl.pauseFileUpload(taskId);
			return true;
		}

		@Override
		public boolean startFileUpload(long taskId) throws RemoteException {
			contrl.startFileUpload(taskId);
			return true;
		}

		@Override
		public boolean clearAllTask() throws RemoteException {
			contrl.clearAllTask();
			return true;
		}

		@Override
		public boolean shutdown() throws RemoteException {
			contrl.shutdown();
			return true;
		}
	}

	/**
	 * Adapts the service's local listener interface to a remote listener; every callback is
	 * forwarded only while the remote side is reachable.
	 */
	protected class FileUploadServiceListenerToClient implements
			FileUploadServiceListener {

		private ComFileUploadServiceListener listener;

		private FileUploadServiceListenerToClient(
				ComFileUploadServiceListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public void onProgress(long sum, long progess) {
			if (listener != null) {
				try {
					listener.onProgress(sum, progess);
				} catch (RemoteException e) {
					// After the first RemoteException, for example when the client process has
					// gone, the remote listener is cleared. From then on every callback is
					// silently dropped by this and the other handlers.
					listener = null;
				}
			}
		}

		@Override
		public void onProgressTask(long taskId, long sumTask, long progessTask) {
			if (listener != null) {
				try {
					listener.onProgressTask(taskId, sumTask, progessTask);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFinish(List<String> jsonObjects) {
			if (listener != null) {
				try {
					listener.onFinish(jsonObjects);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFinishTask(long taskId, String jsonObject) {
			if (listener != null) {
				try {
					listener.onFinishTask(taskId, jsonObject);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onFailTask(long taskId, String error) {
			if (listener != null) {
				try {
					listener.onFailTask(taskId, error);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onListener(long sumTask, long finish, long fail) {
			if (listener != null) {
				try {
					listener.onListener(sumTask, finish, fail);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}

		@Override
		public void onTaskChange(long taskId, long taskStatus) {
			if (listener != null) {
				try {
					listener.onTaskChange(taskId, taskStatus);
				} catch (RemoteException e) {
					listener = null;
				}
			}
		}
	}
}
