/*
 * Fetches the colleague department-and-user list for the current token in the background and
 * reports it under Operation.getDeptAndUserWithStatus. Only a fixed request from
 * ParamTool.getBaseParam(null, null) is sent, so the task is executed without arguments.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.ColleagueServer;
import com.galveza.status.constant.Operation;

public class GetDeptAndUsersListAsyncTask extends AsyncTask<Void, Void, DeptAndUserDTO> {
	private AsyncTaskListener listener;
	private ColleagueServer colleagueServer;

	public GetDeptAndUsersListAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		colleagueServer = OatosBusinessFactory.create().createColleagueServer();
	}

	@Override
	protected DeptAndUserDTO doInBackground(Void... params) {
		DeptAndUserDTO deptAndUserDTO = colleagueServer.departmentAndUsersList(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
		return deptAndUserDTO;
	}

	@Override
	protected void onPostExecute(DeptAndUserDTO result) {
		// A null reply fails the first test and reaches onError as null; onFinsh needs both a DTO
		// and a pass from Tools.dtoNotError. listener is called without a null check, so it must
		// be set.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getDeptAndUserWithStatus);
		} else {
			listener.onError(result, Operation.getDeptAndUserWithStatus);
		}
		super.onPostExecute(result);
	}
}
