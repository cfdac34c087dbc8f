/*
 * Lists, adds or removes the user's favorite files on a worker thread and reports the outcome to
 * an AsyncTaskListener. The Operation chosen at construction selects the favorites server call.
 * onPostExecute sorts replies by type: an OKMarkDTO by its mark, a ListDTOContainer of
 * EnterpriseFileDTO by notError. A null reply or one of any other type gets no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FileIdsParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.status.constant.Operation;

/**
 * 收藏
 * 
 */
public class FavoritesAsyncTask extends
									AsyncTask<BaseParam, Void, BaseDTO> {
	
	/** 操作结果监听对象 **/
	protected AsyncTaskListener listener;
	/** 操作标识符 **/
	protected Operation operation;
	
	/**
	 * No server is held here; doInBackground asks OatosBusinessFactory for a favorites server on
	 * each call.
	 */
	public FavoritesAsyncTask(AsyncTaskListener listener,
												Operation operation) {
		this.listener = listener;
		this.operation = operation;
	}
	
	@Override
	protected void onPostExecute(BaseDTO result) {
		if (listener != null && result != null) {
			if(result instanceof OKMarkDTO) {
				OKMarkDTO okMarkDTO = (OKMarkDTO)result;
				if(okMarkDTO.isOKMark()) {
					listener.onFinsh(okMarkDTO, operation);
				} else {
					listener.onError(okMarkDTO, operation);
				}
			}else if(result instanceof ListDTOContainer){
				@SuppressWarnings("unchecked")
				ListDTOContainer<EnterpriseFileDTO> listDTOContainer = (ListDTOContainer<EnterpriseFileDTO>) result;
				if(listDTOContainer.notError()) {
					listener.onFinsh(listDTOContainer, operation);
				} else {
					listener.onError(listDTOContainer, operation);
				}
				
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		if(operation != null) {
			switch(operation){
			case getFavorites: 
				// Listing ignores params and builds its own BaseParam via ParamTool, so the task
				// may be executed with no arguments; add and delete need a FileIdsParam at
				// params[0].
				return OatosBusinessFactory.create().createFavoriteServer().getFavorites(UserPreferences.getToken(), ParamTool.getBaseParam());
			case addFavorites: 
				return OatosBusinessFactory.create().createFavoriteServer().addFavorites(UserPreferences.getToken(), (FileIdsParam)params[0]);
			case delFavorites: 
				return OatosBusinessFactory.create().createFavoriteServer().delFavorites(UserPreferences.getToken(), (FileIdsParam)params[0]);
			
			default:
				break;
			}
		}
		return null;
	}
}
