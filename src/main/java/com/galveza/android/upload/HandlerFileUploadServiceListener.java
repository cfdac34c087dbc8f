/*
 * Relays upload-service callbacks through an AppHandler. Each callback packs its arguments into a
 * Message with its own code and sends it. handleMessage switches on that code, unpacks the
 * payload, and calls the wrapped FileUploadServiceListener. The sending methods and handleMessage
 * must agree on both the code and the array layout. Messages that arrive while the listener is
 * null are discarded.
 */
package com.galveza.android.upload;

import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.upload.listener.FileUploadServiceListener;

import java.util.List;

public class HandlerFileUploadServiceListener implements
		FileUploadServiceListener, AppHandler.HandleMessage {
	private FileUploadServiceListener listener;
	private AppHandler appHandler=new AppHandler(this);
	/**
	 * The codes only need to differ from each other; handleMessage ignores any other value.
	 */
	private static final int ONPROGRESS=1;
	private static final int ONPROGRESSTASK=2;
	private static final int ONFINISH=3;
	private static final int ONFINISHTASK=4;
	private static final int ONFAILTASK=5;
	private static final int ONLISTENER=6;
	private static final int ONTASKCHANGE=7;
	public HandlerFileUploadServiceListener(
			FileUploadServiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			switch (msg.what) {
			case ONPROGRESS:
				// Payload is {sum, progress} from onProgress.
				Long[] values=(Long[])msg.obj;
				listener.onProgress(values[0], values[1]);
				break;
			case ONPROGRESSTASK:
				Long[] valueTask=(Long[])msg.obj;
				// Payload order is {taskId, sumTask, progressTask}, matching onProgressTask.
				listener.onProgressTask(valueTask[0], valueTask[1], valueTask[2]);
				break;
			case ONFINISH:
				listener.onFinish((List<String>) msg.obj);
				break;
			case ONFINISHTASK:
				// The Object[] holds the taskId autoboxed as a Long next to the String. The id is
				// rebuilt through toString and Long.valueOf, so for example 42 round-trips as "42"
				// and then back to 42.
				Object[] valueFinishTask=(Object[])msg.obj;
				listener.onFinishTask(Long.valueOf(valueFinishTask[0].toString()), (String)valueFinishTask[1]);
				break;
			case ONFAILTASK:
				Object[] valueErrorTask=(Object[])msg.obj;
				// The error is read with toString, so a null error string would throw here rather
				// than being passed on as null.
				listener.onFailTask(Long.valueOf(valueErrorTask[0].toString()), valueErrorTask[1].toString());
				break;
			case ONLISTENER:
				Long[] valueListener=(Long[])msg.obj;
				// Payload order is {sumTask, finish, fail}, as packed in onListener.
				listener.onListener(valueListener[0], valueListener[1], valueListener[2]);
				break;
			case ONTASKCHANGE:
				Long[] valueChange=(Long[])msg.obj;
				listener.onTaskChange(valueChange[0], valueChange[1]);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onProgress(long sum, long progess) {
		Message msg=appHandler.obtainMessage(ONPROGRESS, new Long[]{sum,progess});
		appHandler.sendMessage(msg);
	}

	@Override
	public void onProgressTask(long taskId, long sumTask, long progessTask) {
		Message msg=appHandler.obtainMessage(ONPROGRESSTASK, new Long[]{taskId,sumTask,progessTask});
		appHandler.sendMessage(msg);
	}

	@Override
	public void onFinish(List<String> objects) {
		Message msg=appHandler.obtainMessage(ONFINISH, objects);
		appHandler.sendMessage(msg);
		
	}

	@Override
	public void onFinishTask(long taskId, String object) {
		Message msg=appHandler.obtainMessage(ONFINISHTASK, new Object[]{taskId,object});
		appHandler.sendMessage(msg);
		
	}

	@Override
	public void onFailTask(long taskId, String error) {
		Message msg=appHandler.obtainMessage(ONFAILTASK, new Object[]{taskId,error});
		appHandler.sendMessage(msg);
		
	}

	/**
	 * Replacing the listener also redirects any queued messages, because the field is read only
	 * when each message is handled.
	 */
	public void setUploadServiceListener(
			FileUploadServiceListener uploadServiceListener) {
		this.listener = uploadServiceListener;

	}

	@Override
	public void onListener(long sumTask, long finish, long fail) {
		Message msg=appHandler.obtainMessage(ONLISTENER, new Long[]{sumTask,finish,fail});
		appHandler.sendMessage(msg);
		
	}

	@Override
	public void onTaskChange(long taskId, long taskStatus) {
		Message msg=appHandler.obtainMessage(ONTASKCHANGE, new Long[]{taskId,taskStatus});
		appHandler.sendMessage(msg);
		
	}

}
