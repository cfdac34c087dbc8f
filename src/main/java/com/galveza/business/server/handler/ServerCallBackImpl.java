/*
 * Bridges background results back to a caller's OnResponse. serverCallBack stores the result and
 * posts this object as a message's obj through an AppHandler. That handler's HandlerImpl later
 * reads the response and result back from the message and invokes the listener.
 */
package com.galveza.business.server.handler;

import android.os.Message;

import com.galveza.android.application.AppHandler;
import com.galveza.business.server.async.AsyncBaseServer;

public class ServerCallBackImpl<T> implements AsyncBaseServer.ServerCallBack<T> {
	private T result;
	private AppHandler appHandler = new AppHandler(new HandlerImpl());
	private BaseServerHandler.OnResponse<T> response;
	public ServerCallBackImpl(BaseServerHandler.OnResponse<T> response){
		this.response = response;
		
	}
	@Override
	public void serverCallBack(T result) {
		// Stored before posting, since the handler reads it back through getResult.
		this.result = result;
		appHandler.sendMessage(appHandler.obtainMessage(0, this));
		
	}
	public BaseServerHandler.OnResponse<T> getResponse(){
		return response;
	}
	public T getResult(){
		return result;
	}
	// Delivers the result to the response on the handler's thread
	private final class HandlerImpl implements AppHandler.HandleMessage{
		private ServerCallBackImpl<T> backImpl;
		@Override
		public void handleMessage(Message msg) {
			// A message with no object is ignored.
			if(msg.obj!=null)
			{
				backImpl = (ServerCallBackImpl<T>)msg.obj;
				backImpl.getResponse().response(backImpl.getResult());
			}
		}
    	
    }
}
