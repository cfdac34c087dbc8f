/*
 * Runs a single personal-disk server request with a fixed ParamTool parameter off the UI thread.
 * It passes the PersonalFolderAndFileDTO to the listener tagged
 * Operation.getRecyclePerFolderAndFile. The server is created once in the constructor and used
 * once in doInBackground.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

/**
 * 获取个人网盘里的回收站列表
 * 
 */

public class GetPerRecycleListAsyncTask extends AsyncTask<Void, Void, PersonalFolderAndFileDTO> {
	private AsyncTaskListener listener;
	private PersonDiskServer personDiskServer;

	public GetPerRecycleListAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		personDiskServer = OatosBusinessFactory.create().createPersonDiskServer();
	}

	@Override
	protected PersonalFolderAndFileDTO doInBackground(Void... params) {
		PersonalFolderAndFileDTO perFolderAndFileDTO = personDiskServer.getRecyclePersonalFolderAndFile(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
		return perFolderAndFileDTO;
	}

	@Override
	protected void onPostExecute(PersonalFolderAndFileDTO result) {
		// onFinsh needs a non-null reply that Tools.dtoNotError accepts; a null reply or a flagged
		// error both go to onError, so the listener sees exactly one callback per run.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getRecyclePerFolderAndFile);
		} else {
			listener.onError(result, Operation.getRecyclePerFolderAndFile);
		}
		super.onPostExecute(result);
	}

}
