/*
 * Fetches one page of enterprise-disk file message records off the UI thread and hands it to an
 * AsyncTaskListener. doInBackground acts only for Operation.getFileMessageRecord with a
 * PageQueryParam as its first parameter. onPostExecute passes on only EntDiskHistoriesDTO results,
 * so any other operation ends with no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoriesDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.EntDiskHistoryServer;
import com.galveza.status.constant.Operation;

/**
 * Ent disk history async task
 * 
 */
public class EntDiskHistoryAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
	protected EntDiskHistoryServer entDiskHistoryServer;
	protected AsyncTaskListener listener;
	protected Operation operation;

	public EntDiskHistoryAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		entDiskHistoryServer = OatosBusinessFactory.create().createEntDiskHistoryServer();
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// instanceof is false for null as well; success or error is then decided by
		// Tools.dtoNotError.
		if (listener != null && result != null && result instanceof EntDiskHistoriesDTO) {
			EntDiskHistoriesDTO entDiskHistoriesDTO = (EntDiskHistoriesDTO) result;
			if (Tools.dtoNotError(result)) {
				listener.onFinsh(entDiskHistoriesDTO, operation);
			} else {
				listener.onError(entDiskHistoriesDTO, operation);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		if (operation != null) {
			switch (operation) {
			case getFileMessageRecord:
				// Returns straight from the switch; every other operation falls through to the
				// null return.
				return entDiskHistoryServer.getFileMessgeRecord(UserPreferences.getToken(), (PageQueryParam)params[0]);
			default:
				break;
			}
		}
		return null;
	}
}
