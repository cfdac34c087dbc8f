/*
 * Requests the enterprise record for the enterprise id stored in UserPreferences and delivers it
 * to the listener under Operation.getEntInfoByEntId.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.EntServer;
import com.galveza.status.constant.Operation;

public class GetEnterpriseInfoAsyncTask extends AsyncTask<Void, Void, EnterpriseDTO> {
	private AsyncTaskListener listener;
	private EntServer entServer;

	public GetEnterpriseInfoAsyncTask(AsyncTaskListener listener) {
		this.listener = listener;
		entServer = OatosBusinessFactory.create().createEntServer();
	}

	@Override
	protected EnterpriseDTO doInBackground(Void... params) {
		// Both the token and the enterprise id are read on the worker thread when the task runs,
		// so they reflect the preferences at execution rather than at construction.
		EnterpriseDTO enterpriseDTO = entServer.getEnterpriseInfo(UserPreferences.getToken(), UserPreferences.getEnterpriseId());
		return enterpriseDTO;
	}

	@Override
	protected void onPostExecute(EnterpriseDTO result) {
		// A null reply fails the first test and goes to onError as null.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getEntInfoByEntId);
		} else {
			listener.onError(result, Operation.getEntInfoByEntId);
		}
		super.onPostExecute(result);
	}
}
