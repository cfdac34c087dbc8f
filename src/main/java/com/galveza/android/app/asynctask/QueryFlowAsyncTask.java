/*
 * Queries traffic usage for a mobile number through UserServer in the background and reports to a
 * QueryFlowListener. A result counts as success only when it has no error and its state equals
 * "1", ignoring case.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.param.unicom.MobileParam;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.ATraficDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class QueryFlowAsyncTask extends
		AsyncTask<MobileParam, Void, ATraficDTO> {

	private Operation operation;
	private QueryFlowListener listener;

	private UserServer userServer;

	/**
	 * Callback pair for the query outcome; onPostExecute passes no id values.
	 */
	public interface QueryFlowListener {

		void onFinsh(ATraficDTO baseDTO, Operation operation, Long... id);

		void onError(ATraficDTO baseDTO, Operation operation, Long... id);

	}

	public QueryFlowAsyncTask(QueryFlowListener listener, Operation operation) {
		this.operation = operation;
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createUserServer();
	}

	@Override
	protected ATraficDTO doInBackground(MobileParam... params) {
		ATraficDTO baseDTO = null;
		// Only queryTraffic is handled, so any other or null operation returns null and no
		// callback follows.
		if (operation != null) {
			switch (operation) {
			case queryTraffic:
				baseDTO = userServer.queryTraffic(UserPreferences.getToken(), params[0]);
				break;
			}
		}
		return baseDTO;
	}

	@Override
	protected void onPostExecute(final ATraficDTO result) {
		if (listener != null && result != null) {

			if (result != null && result.getError() == null) {
				// Only the state "1" is success; for example a state of "0" with no error still
				// goes to onError.
				if(result.getState().equalsIgnoreCase("1")){
					listener.onFinsh(result, operation);
				}else{
					listener.onError(result, operation);
				}
			} else {
				listener.onError(result, operation);
			}

		}
		super.onPostExecute(result);
	}
}
