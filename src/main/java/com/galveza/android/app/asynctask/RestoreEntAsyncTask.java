/*
 * Restores a batch of enterprise-disk files and folders in the background. Both lists are combined
 * by ParamTool into one request and sent with the session token in a single call. The outcome goes
 * to an AsyncTaskListener tagged with Operation.restoreEntFolderAndFile.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;
import com.galveza.status.constant.Operation;

import java.util.List;

public class RestoreEntAsyncTask extends AsyncTask<Void, Void, OKMarkDTO>{


	private List<EnterpriseFileDTO> entFileDTOs;
	
	private List<EnterpriseFolderDTO> entFolderDTOs;
	
	private AsyncTaskListener listener;
	
	private EntDiskServer entDiskServer;
	

	public RestoreEntAsyncTask(List<EnterpriseFileDTO> entFileDTOs,
			List<EnterpriseFolderDTO> entFolderDTOS,
			AsyncTaskListener listener) {
		super();
		// The lists are held by reference and read only when doInBackground builds the request, so
		// changes made to them before the task runs are included.
		this.entFileDTOs = entFileDTOs;
		this.entFolderDTOs = entFolderDTOS;
		this.listener = listener;
		entDiskServer = OatosBusinessFactory.create().createEntDiskServer();
	}



	@Override
	protected OKMarkDTO doInBackground(Void... params) {
		OKMarkDTO oKMarkDTO = entDiskServer.restoreEntFolderAndFile(UserPreferences.getToken(), 
				ParamTool.getEntFolderAndFileParam(entFileDTOs, entFolderDTOs));
		return oKMarkDTO;
	}
	
	
	@Override
	protected void onPostExecute(final OKMarkDTO result) {
		// A null result and an unset mark both lead to onError with the result passed as-is, so
		// the listener must handle null.
		if(result!=null&&result.isOKMark()){
			listener.onFinsh(result, Operation.restoreEntFolderAndFile);
		}else{			
			listener.onError(result, Operation.restoreEntFolderAndFile);
		}
		super.onPostExecute(result);
	}
}
