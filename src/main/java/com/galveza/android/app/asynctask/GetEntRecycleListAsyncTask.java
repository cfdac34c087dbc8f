/*
 * Reads the enterprise-disk recycle folders and files together in one EntFolderAndFileDTO for the
 * current token on a worker thread. It then reports them to the listener as
 * Operation.getRecycleEntFolderAndFile.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.EntDiskServer;
import com.galveza.status.constant.Operation;

public class GetEntRecycleListAsyncTask extends AsyncTask<Void, Void, EntFolderAndFileDTO> {
	private AsyncTaskListener listener;
	private EntDiskServer entDiskServer;

	public GetEntRecycleListAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		entDiskServer = OatosBusinessFactory.create().createEntDiskServer();
	}

	@Override
	protected EntFolderAndFileDTO doInBackground(Void... params) {
		EntFolderAndFileDTO entFolderAndFileDTO = entDiskServer.getRecycleEntFolderAndFile(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
		return entFolderAndFileDTO;
	}

	@Override
	protected void onPostExecute(EntFolderAndFileDTO result) {
		// Every run ends in exactly one callback: onFinsh for a non-null DTO that passes
		// Tools.dtoNotError, otherwise onError, which may receive null.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getRecycleEntFolderAndFile);
		} else {
			listener.onError(result, Operation.getRecycleEntFolderAndFile);
		}
		super.onPostExecute(result);
	}
}
