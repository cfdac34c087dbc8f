/*
 * Runs one enterprise-disk request per task on a worker thread and reports the reply to an
 * AsyncTaskListener on the UI thread. The Operation given at construction chooses both the
 * EntDiskServer call made in doInBackground and how onPostExecute sorts the reply. The caller must
 * pass a first parameter of the BaseParam subtype that the chosen call casts to, or the cast
 * fails. The optional folderId is echoed back to the listener only for getEntFolderAndFile
 * results, so a caller can tell which folder a listing belongs to.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.entdisk.SearchEntFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.selrolin.oatos.dto.param.SearchParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFolderParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;
import com.galveza.status.constant.Operation;

/**
 * 企业网盘
 * 
 */
public class EntDiskAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
	/**
	 * Created once per task through OatosBusinessFactory in the constructor; every request in
	 * doInBackground goes through it.
	 */
	protected EntDiskServer entDiskServer = null;
	/** 操作结果监听对象 **/
	protected AsyncTaskListener listener;
	/** 操作标识符 **/
	protected Operation operation;

	//父级Id
	protected Long folderId;
	
	/**
	 * Leaves folderId null; only the three-argument constructor sets it.
	 */
	public EntDiskAsyncTask(AsyncTaskListener listener, Operation operation) {

		this.listener = listener;
		this.operation = operation;
		entDiskServer = OatosBusinessFactory.create()
				.createEntDiskServer();
	}
	/**
	 * 带有FolderId的构造 方法
	 * @param listener
	 * @param operation
	 * @param folderId
	 */
	public EntDiskAsyncTask(AsyncTaskListener listener, Operation operation, Long folderId) {
		// Chaining first sets listener, operation and entDiskServer, so this overload only adds
		// the folder id.
		this(listener,operation);
		//id为空的时候 默认为-1
		if (folderId == null) {
			// A null id never reaches the listener, e.g. new EntDiskAsyncTask(l,
			// Operation.getEntFolderAndFile, null) later reports folderId -1.
			this.folderId = -1L;
		} else {
			this.folderId = folderId;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostExecute(BaseDTO result) {
		// A null listener or a null result, such as an operation with no case in doInBackground,
		// skips every callback, so the listener hears nothing.
		if (listener != null && result != null) {
			// Checks run in this order: an OKMarkDTO by its own mark, then a ListDTOContainer by
			// operation, then getEntFolderAndFile with folderId, then any other DTO via
			// Tools.dtoNotError.
			if (result instanceof OKMarkDTO) {
				OKMarkDTO okMarkDTO = (OKMarkDTO) result;
				if (okMarkDTO.isOKMark()) {
					listener.onFinsh(okMarkDTO, operation);
				} else {
					listener.onError(okMarkDTO, operation);
				}
			} else if (result instanceof ListDTOContainer) {
				// A list container is reported only for the four list operations; for any other or
				// a null operation it reaches the default case and no callback is made.
				if (operation != null) {
					switch (operation) {
					case searchEntFile:
						ListDTOContainer<SearchEntFileDTO> listDTOContainer= (ListDTOContainer<SearchEntFileDTO>) result;
						if (listDTOContainer.notError()) {
							listener.onFinsh(listDTOContainer, operation);
						} else {
							listener.onError(listDTOContainer, operation);
						}
						break;
					case getParentEntFoldersByFile:
					case getParentEntFoldersByFolder:
					case getParentEntFoldersAndSelfByFolder:
						// All three parent-folder lookups yield folder lists, so they share one
						// branch.
						ListDTOContainer<EnterpriseFolderDTO> folderlist = (ListDTOContainer<EnterpriseFolderDTO>) result;
						if (folderlist.notError()) {
							listener.onFinsh(folderlist, operation);
						} else {
							listener.onError(folderlist, operation);
						}
						break;
					default:
						break;
					}
				}
			} else if (operation != null
					&& Operation.getEntFolderAndFile == operation) {
				// Passing folderId lets the listener match the listing to the folder it asked for;
				// it is null when the two-argument constructor was used.
				if (Tools.dtoNotError(result)) {
					listener.onFinsh(result, operation, folderId);
				} else {
					listener.onError(result, operation, folderId);
				}
			} else {
				if (Tools.dtoNotError(result)) {
					listener.onFinsh(result, operation);
				} else {
					listener.onError(result, operation);
				}
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Runs on the worker thread, reads the token from UserPreferences on each call and uses only
	 * params[0], whose cast must match the Operation, e.g. Move needs a MoveEntFolderAndFileParam;
	 * executing a handled operation with no params throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO baseDTO = null;
		if (operation != null) {
			switch (operation) {
			case searchEntFile:
				baseDTO = entDiskServer.searchEntFile(UserPreferences.getToken(), (SearchParam) params[0]);
				break;
			case getParentEntFoldersByFile:
				baseDTO = entDiskServer.getParentEntFoldersByFile(UserPreferences.getToken(), (FileIdParam) params[0]);
				break;
			case getParentEntFoldersByFolder:
				baseDTO = entDiskServer.getParentEntFoldersByFolder(UserPreferences.getToken(), (FolderIdParam) params[0]);
				break;
			case getParentEntFoldersAndSelfByFolder:
				baseDTO = entDiskServer.getParentEntFoldersAndSelfByFolder(UserPreferences.getToken(),
						(FolderIdParam) params[0]);
				break;
				
			case getEntFolderAndFile:
				// getEntFolderAndFile maps to the shared-disk listing call, whose result
				// onPostExecute reports together with folderId.
				baseDTO = entDiskServer.getSharedDiskFilesAndFoldersByFolderId(UserPreferences.getToken(), (FolderIdParam) params[0]);	
				break;
			case NewFolder:
				baseDTO = entDiskServer.addSharedFolderFn(UserPreferences.getToken(), (CreateFolderParam) params[0]);
				break;
			case RenameFile:
				baseDTO = entDiskServer.renameSharedFileFn(UserPreferences.getToken(), (RenameEntFileParam) params[0]);
				break;
			case RenameFolder:
				baseDTO = entDiskServer.renameSharedFolderFn(UserPreferences.getToken(), (RenameEntFolderParam) params[0]);
				break;
			case Delete:
				baseDTO = entDiskServer.deleteSharedFolderAndFileFn(UserPreferences.getToken(), (EntFolderAndFileParam) params[0]);
				break;
			case Move:
				baseDTO = entDiskServer.moveSharedFoldersAndFilesFn(UserPreferences.getToken(), (MoveEntFolderAndFileParam) params[0]);
				break;
			case getShareFile:
				baseDTO = entDiskServer.getEntFile(UserPreferences.getToken(), (FileIdParam) params[0]);
				break;
			// Both operations fetch a single folder by id with the same call.
			case getParentFolderById:
			case getShareFolder:
				baseDTO = entDiskServer.getEntFolder(UserPreferences.getToken(),(FolderIdParam)params[0]);				
				break;
			// Unlisted operations leave baseDTO null, which onPostExecute drops without a
			// callback.
			default:
				break;
			}
		}
		return baseDTO;
	}
}
