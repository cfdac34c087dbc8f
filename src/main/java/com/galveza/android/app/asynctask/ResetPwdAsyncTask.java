/*
 * Sends a password reset for the given user in the background and reports the result to a
 * ResetPwdListener, tagged with Operation.resetPassword. The request is built from the UserDTO and
 * the new password by ParamTool when the task runs.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.listener.ResetPwdListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class ResetPwdAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

	private String password;

	private ResetPwdListener listener;

	private UserDTO userDTO;

	private UserServer userServer;

	public ResetPwdAsyncTask(UserDTO userDTO, String password,
			ResetPwdListener listener) {
		super();
		this.userDTO = userDTO;
		this.password = password;
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createUserServer();
	}

	@Override
	protected OKMarkDTO doInBackground(Void... params) {
		OKMarkDTO oKMarkDTO = userServer.resetPassword(UserPreferences.getToken(), 
				ParamTool.getResetPasswordParam(userDTO, password));
		return oKMarkDTO;
	}

	@Override
	protected void onPostExecute(final OKMarkDTO result) {
		// Success needs a non-null result with its mark set; the finish callback also receives the
		// original userDTO, while a null result is passed as-is to the error callback.
		if (result!= null && result.isOKMark()) {
			listener.onResetPwdFinsh(result, userDTO, Operation.resetPassword);
		} else {
			listener.onResetPwdError(result, Operation.resetPassword);
		}
		super.onPostExecute(result);
	}

}
