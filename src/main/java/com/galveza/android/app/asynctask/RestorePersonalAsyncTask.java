/*
 * Restores a batch of personal-disk files and folders in the background. The file and folder lists
 * are merged by ParamTool into one request and sent with the session token in a single call. The
 * outcome goes to an AsyncTaskListener tagged with Operation.restorePersonalFolderAndFile.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

import java.util.List;

public class RestorePersonalAsyncTask  extends AsyncTask<Void, Void, OKMarkDTO>{


	private List<PersonalFileDTO> perFileDTOs;
	
	private List<PersonalFolderDTO> perFolderDTOs;
	
	private AsyncTaskListener listener;
	
	private PersonDiskServer personDiskServer;
	

	

	public RestorePersonalAsyncTask(List<PersonalFileDTO> perFileDTOs,
			List<PersonalFolderDTO> perFolderDTOs, AsyncTaskListener listener) {
		this.listener = listener;
		// The lists are held by reference and read only when doInBackground builds the request, so
		// edits made before the task runs reach the server.
		this.perFileDTOs = perFileDTOs;
		this.perFolderDTOs = perFolderDTOs;
		personDiskServer = OatosBusinessFactory.create().createPersonDiskServer();
	}



	@Override
	protected OKMarkDTO doInBackground(Void... params) {
		OKMarkDTO oKMarkDTO =  personDiskServer.restorePersonalFolderAndFile(UserPreferences.getToken(), 
				ParamTool.getPerFolderAndFileParam(perFileDTOs, perFolderDTOs));
		return oKMarkDTO;
	}
	
	
	@Override
	protected void onPostExecute(final OKMarkDTO result) {
		// A null result and an unset mark both go to onError with the result unchanged, so the
		// listener must accept a null DTO.
		if(result!=null&&result.isOKMark()){
			listener.onFinsh(result, Operation.restorePersonalFolderAndFile);
		}else{			
			listener.onError(result, Operation.restorePersonalFolderAndFile);
		}
		super.onPostExecute(result);
	}
	
}
