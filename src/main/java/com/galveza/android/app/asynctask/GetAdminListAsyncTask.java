/*
 * Loads the admin department-and-user data for the current token off the UI thread and reports it
 * to the listener under Operation.getUsersList. The task takes no arguments, since the request
 * parameter comes from ParamTool.getBaseParam(null, null).
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class GetAdminListAsyncTask extends AsyncTask<Void, Void, DeptAndUserDTO> {
	private AsyncTaskListener listener;
	private UserServer userServer;

	public GetAdminListAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createUserServer();
	}

	@Override
	protected DeptAndUserDTO doInBackground(Void... params) {
		DeptAndUserDTO deptAndUserDTO = userServer.getAdminDeptAndUser(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
		return deptAndUserDTO;
	}

	@Override
	protected void onPostExecute(DeptAndUserDTO result) {
		// Unlike the Operation-driven tasks, a null result goes to onError rather than being
		// dropped, so the listener must accept a null DTO; listener itself is used without a null
		// check and must be set.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getUsersList);
		} else {
			listener.onError(result, Operation.getUsersList);
		}
		super.onPostExecute(result);
	}
}
