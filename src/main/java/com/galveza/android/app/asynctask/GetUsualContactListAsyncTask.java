/*
 * Loads the user's usual contact groups with their users in the background and reports the
 * ContactGroupAndUserDTO under Operation.getUsualContactList.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.ContactGroupAndUserDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.ColleagueServer;
import com.galveza.status.constant.Operation;

public class GetUsualContactListAsyncTask extends AsyncTask<Void, Void, ContactGroupAndUserDTO> {
	private AsyncTaskListener listener;
	private ColleagueServer colleagueServer;

	public GetUsualContactListAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		colleagueServer = OatosBusinessFactory.create().createColleagueServer();
	}

	@Override
	protected ContactGroupAndUserDTO doInBackground(Void... params) {
		ContactGroupAndUserDTO contactGroupAndUserDTO = colleagueServer.getUsualContactList(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
		return contactGroupAndUserDTO;
	}

	@Override
	protected void onPostExecute(ContactGroupAndUserDTO result) {
		// A null reply is forwarded to onError as null; onFinsh needs a DTO that Tools.dtoNotError
		// accepts, and listener must be set since it is not null-checked.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getUsualContactList);
		} else {
			listener.onError(result, Operation.getUsualContactList);
		}
		super.onPostExecute(result);
	}

	/**
	 * doInBackground here never calls publishProgress, so this override, which only delegates,
	 * receives no updates from this class.
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
}
