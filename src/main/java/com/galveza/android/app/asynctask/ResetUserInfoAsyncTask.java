/*
 * Sends the edited user details to the server in the background, building the request from the
 * UserDTO with ParamTool. The result goes to an AsyncTaskListener tagged with
 * Operation.resetUserInfo.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class ResetUserInfoAsyncTask extends AsyncTask<Void, Void, OKMarkDTO>{


	private UserDTO userDTO;
	
	private AsyncTaskListener listener;
	
	private UserServer userServer;
	

	public ResetUserInfoAsyncTask(UserDTO userDTO,
			AsyncTaskListener listener) {
		super();
		this.userDTO = userDTO;
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createUserServer();
	}



	@Override
	protected OKMarkDTO doInBackground(Void... params) {
		OKMarkDTO oKMarkDTO = userServer.resetUserInfo(UserPreferences.getToken(), 
				ParamTool.getResetUserParam(userDTO));
		return oKMarkDTO;
	}

	
	@Override
	protected void onPostExecute(final OKMarkDTO result) {
		// Both a null result and an unset mark go to onError, so the listener's error path must
		// accept a null DTO.
		if(result!=null&&result.isOKMark()){
			listener.onFinsh(result, Operation.resetUserInfo);
		}else{			
			listener.onError(result, Operation.resetUserInfo);
		}
		super.onPostExecute(result);
	}
}
