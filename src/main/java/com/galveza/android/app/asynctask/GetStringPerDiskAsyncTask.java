/*
 * Fetches the count of backed-up pictures on the personal disk and reports it to a
 * GetStringListenter as a string rather than a DTO. Only Operation.getNetBackupImgNums issues a
 * request, passing params[0] unchanged. Any other operation yields null and no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.GetBackupImgNumsDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

public class GetStringPerDiskAsyncTask extends AsyncTask<BaseParam, Void, GetBackupImgNumsDTO> {
	private GetStringListenter listener;
	private PersonDiskServer userServer;
	private Operation operation;

	public GetStringPerDiskAsyncTask(GetStringListenter listener, Operation operation) {
		this.operation = operation;
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createPersonDiskServer();
	}

	@Override
	protected GetBackupImgNumsDTO doInBackground(BaseParam... params) {
		GetBackupImgNumsDTO result = null;

		if (operation != null) {
			switch (operation) {
			case getNetBackupImgNums:
				result = userServer.getBackupPicCount(UserPreferences.getToken(), params[0]);
				break;
			default:
				break;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(GetBackupImgNumsDTO result) {
		if (listener != null && result != null) {
			String str = result.getCount();
			// The count text is passed either way; only the callback differs, so a count that
			// Tools.isNumeric accepts goes to onFinsh and any other goes to onError.
			if (Tools.isNumeric(str)) {
				listener.onFinsh(str, operation);
			} else {
				listener.onError(str, operation);
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Its callbacks carry the count string in place of a DTO; this task never fills the trailing
	 * Long varargs, so implementations receive an empty array.
	 */
	public interface GetStringListenter {
		void onFinsh(String str, Operation operation, Long... parms);

		void onError(String str, Operation operation, Long... parms);
	}
}
