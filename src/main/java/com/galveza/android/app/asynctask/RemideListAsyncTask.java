/*
 * Runs one reminder-server call in the background, chosen by the Operation given at construction,
 * and reports to an AsyncTaskListener on the main thread. An OKMarkDTO result succeeds by its
 * mark, and any other DTO succeeds when getError() is null. A null result, from a null or
 * unhandled operation, triggers no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FolderAndFileIdParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.RemindServer;
import com.galveza.status.constant.Operation;

public class RemideListAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	protected Operation operation;
	protected AsyncTaskListener listener;

	protected RemindServer remindServer;

	public RemideListAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		remindServer = OatosBusinessFactory.create().createRemindServer();
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		if (operation != null) {
			switch (operation) {

			// The list request ignores params and builds its own parameter with
			// ParamTool.getBaseParam, so this operation can be executed with no arguments.
			case getRemindList:
				return remindServer.getRemindFolderAndFileList(UserPreferences.getToken(), 
						ParamTool.getBaseParam());

			// This case and the delete case both need params[0] to be a FolderAndFileIdParam.
			case remindFolderAndFile:
				return remindServer.remindEntFolderAndFile(UserPreferences.getToken(), 
						(FolderAndFileIdParam) params[0]);
			case deleteRemindFolderAndFile:
				return remindServer.deleteRemindEntFolderAndFile(UserPreferences.getToken(), 
						(FolderAndFileIdParam) params[0]);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(final BaseDTO result) {
		if (listener != null && result != null) {
			
			// OKMarkDTO is tested first, so getError() is not consulted for it.
			if(result instanceof OKMarkDTO){
				OKMarkDTO okMark = (OKMarkDTO)result;
				if(okMark.isOKMark()){
					listener.onFinsh(okMark, operation);
				}else{
					listener.onError(okMark, operation);
				}
			}else{
				if (result.getError() == null) {
					listener.onFinsh(result, operation);
				} else {
					listener.onError(result, operation);
				}
			}
			
		}
		super.onPostExecute(result);
	}
}
