/*
 * Runs one share-link server call in the background, chosen by the Operation given at
 * construction, and reports to an AsyncTaskListener on the main thread. The create and delete
 * operations, for both shared and personal links, choose a file or folder variant, or a batch or
 * single variant, by the runtime class of params[0]. onPostExecute counts an OKMarkDTO as
 * successful by its mark and any other DTO by a null error. A null result triggers no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFileLinkParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFolderLinkParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkIdsParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkParam;
import com.selrolin.oatos.dto.param.sharelink.UpdateShareLinkParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ShareLinkServer;
import com.galveza.status.constant.Operation;

public class ShareLinksAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	protected Operation operation;
	protected AsyncTaskListener listener;

	protected ShareLinkServer shareLinkServer;

	public ShareLinksAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		shareLinkServer = OatosBusinessFactory.create().createShareLinkServer();
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		// Stays null for a null operation or one without a case, and onPostExecute then notifies
		// nobody.
		BaseDTO baseDTO = null;
		if (operation != null) {
			switch (operation) {
			

			// The two list operations build their own BaseParam and ignore params, so they can run
			// with no arguments.
			case getShareLinkList:
				baseDTO = shareLinkServer.getShareLinkList(
						UserPreferences.getToken(),ParamTool.getBaseParam());
				break;
			case getShareLink:
				baseDTO = shareLinkServer.getShareLink(UserPreferences.getToken(), 
						(ShareLinkParam) params[0]);
				break;
			case getPersonalLinkList:
				baseDTO = shareLinkServer.getLinkPersonalFolderAndFile(
						UserPreferences.getToken(),ParamTool.getBaseParam());
				break;
			case getPersonalLinkByLinkId:
				baseDTO = shareLinkServer.getPersonalLinkByLinkId(UserPreferences.getToken(), 
						(ShareLinkParam)params[0]);
				break;
			case createShareLink:
				// Any parameter that is not a CreateFileLinkParam is cast to
				// CreateFolderLinkParam, so a parameter of neither type throws ClassCastException;
				// the personal-link case below works the same way.
				if(params[0] instanceof CreateFileLinkParam)
				{
					baseDTO = shareLinkServer.createShareFileLink(
							UserPreferences.getToken(), (CreateFileLinkParam) params[0]);
				}else{
					baseDTO = shareLinkServer.createShareFolderLink(
							UserPreferences.getToken(), (CreateFolderLinkParam) params[0]);
				}
				break;
			case createPersonalLink:
				if(params[0] instanceof CreateFileLinkParam)
				{
					baseDTO = shareLinkServer.createPersonalFileLink(
							UserPreferences.getToken(), 
							(CreateFileLinkParam) params[0]);
				}else{
					baseDTO = shareLinkServer.createPersonalFolderLink(
							UserPreferences.getToken(), (CreateFolderLinkParam) params[0]);
				}
				break;
				
			case deleteShareLink:
				// A ShareLinkIdsParam removes several links in one call; any other parameter is
				// treated as a single ShareLinkParam, and the personal-link delete follows the
				// same rule.
				if(params[0] instanceof ShareLinkIdsParam)
				{
					baseDTO = shareLinkServer.deleteShareLinks(UserPreferences.getToken(), 
							(ShareLinkIdsParam)params[0]);
				}else{
					baseDTO = shareLinkServer.deleteShareLink(UserPreferences.getToken(), 
							(ShareLinkParam) params[0]);
				}
				break;
			case deletePersonalLink:
				if(params[0] instanceof ShareLinkIdsParam)
				{
					baseDTO = shareLinkServer.deletePersonalLinks(UserPreferences.getToken(), 
							(ShareLinkIdsParam)params[0]);
				}else{
					baseDTO = shareLinkServer.deletePersonalLink(UserPreferences.getToken(), 
							(ShareLinkParam) params[0]);
				}
				break;
			case updateShareLink:
				// Shared and personal updates take the same UpdateShareLinkParam type and differ
				// only in the server method called.
				baseDTO = shareLinkServer.updateShareLink(UserPreferences.getToken(), 
						(UpdateShareLinkParam) params[0]);
				break;
			case updatePersonalLink:
				baseDTO = shareLinkServer.updatePersonalLink(UserPreferences.getToken(), 
						(UpdateShareLinkParam) params[0]);
			break;
			}
		}
		return baseDTO;
	}

	@Override
	protected void onPostExecute(final BaseDTO result) {
		if (listener != null && result != null) {
			// OKMarkDTO is tested first, so getError() is not consulted for it and only its mark
			// decides the callback.
			if(result instanceof OKMarkDTO){
				OKMarkDTO oKMark = (OKMarkDTO)result;
				if(oKMark.isOKMark()){
					listener.onFinsh(oKMark, operation);
				}else{
					listener.onError(oKMark, operation);
				}
			}else if (result.getError() == null) {
				listener.onFinsh(result, operation);
			} else {
				listener.onError(result, operation);
			}
		}
		super.onPostExecute(result);
	}
}
