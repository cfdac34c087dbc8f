/*
 * Relays upload callbacks through an AppHandler. Each FileUploadListener method packs its
 * arguments into a Message tagged with a private code and sends it. handleMessage unpacks the
 * payload by that code and calls the wrapped listener. The wrapped listener is therefore called
 * from message delivery, not directly by whoever reported the event, and messages are dropped
 * while it is null.
 */
package com.galveza.android.upload;

import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.upload.listener.FileUploadListener;

public class HandlerFileUploadListener implements FileUploadListener ,AppHandler.HandleMessage{
	private FileUploadListener listener;
	private AppHandler appHandler=new AppHandler(this);
	private static final int ONPROGRESS=1;
	private static final int ONFINISH=2;
	private static final int ONFAIL=3;
	public HandlerFileUploadListener(FileUploadListener listener){
		this.listener=listener;
	}
	@Override
	public void handleMessage(Message msg) {
		if(listener!=null){
			switch (msg.what) {
			case ONPROGRESS:
				// The payload is the two-element array built in onProgress, in the order {sum,
				// progress}.
				Long[] valus=(Long[])msg.obj;
				listener.onProgress(valus[0], valus[1]);
				break;
			case ONFINISH:
				listener.onFinish((String)msg.obj);
				break;
			case ONFAIL:
				listener.onFail(msg.obj.toString());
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
	public void onFinish(String object) {
		Message msg=appHandler.obtainMessage(ONFINISH, object);
		appHandler.sendMessage(msg);
	}
	@Override
	public void onFail(String error) {
		Message msg=appHandler.obtainMessage(ONFAIL, error);
		appHandler.sendMessage(msg);
	}
	/**
	 * The swap also affects messages already sent but not yet handled, since handleMessage reads
	 * the field at delivery time.
	 */
	public void setFileUploadListener(FileUploadListener fileUploadListener){
		listener=fileUploadListener;
	}

}
