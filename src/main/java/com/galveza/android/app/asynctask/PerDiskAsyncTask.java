/*
 * Runs one personal-disk server call per task off the main thread and reports the outcome to an
 * AsyncTaskListener on the main thread. The Operation given at construction picks which
 * PersonDiskServer method doInBackground calls, always with the session token from UserPreferences
 * and the first parameter. onPostExecute then sorts the returned DTO into a finish or error
 * callback. The optional folderId is echoed back to the listener only for the four listing
 * operations, so a caller can tell which folder a listing belongs to.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.selrolin.oatos.dto.param.PageFileQueryParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.param.file.FileTypeParam;
import com.selrolin.oatos.dto.param.file.SearchFileParam;
import com.selrolin.oatos.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFolderParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

public class PerDiskAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	protected Operation operation;
	protected AsyncTaskListener listener;

	protected PersonDiskServer perDiskServer;

	/**
	 * Folder id handed back with listing results; it stays null with the two-argument constructor,
	 * and the three-argument constructor turns a null argument into -1.
	 */
	protected Long folderId;
	
	public PerDiskAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		perDiskServer = OatosBusinessFactory.create()
				.createPersonDiskServer();
	}
	
	public PerDiskAsyncTask(AsyncTaskListener listener, Operation operation, Long folderId) {
		// Delegating first sets the listener, operation and server before the folder id is stored.
		this(listener, operation);
		
		if(folderId == null)
		{
			this.folderId = -1L;
		}else{
			this.folderId = folderId;
		}
	}

	@Override
	protected void onPostExecute(final BaseDTO result) {
		// A null result, which doInBackground returns for a null or unhandled operation, produces
		// no callback at all.
		if(listener!=null&&result!=null){
			// Checks run in order: OKMarkDTO by its mark, then ListDTOContainer by notError, then
			// the listing operations with folderId, then every other DTO through
			// Tools.dtoNotError; a DTO matching an earlier type never reaches the later branches.
			if(result instanceof OKMarkDTO){
				OKMarkDTO okMark = (OKMarkDTO)result;
				if(okMark.isOKMark()){
					listener.onFinsh(okMark, operation);
				}else{
					listener.onError(okMark, operation);
				}
			}else if(result instanceof ListDTOContainer){
				// The cast is unchecked, so the element type is not verified at runtime.
				ListDTOContainer<PersonalFileDTO> listDTOContainer = (ListDTOContainer<PersonalFileDTO>)result;
				if(listDTOContainer.notError()){
					listener.onFinsh(listDTOContainer, operation);
				}else{
					listener.onError(listDTOContainer, operation);
				}
			}else if(operation != null&&(Operation.getPerFolderAndFile == operation || Operation.getPagedPersonalFiles == operation || Operation.getPersonalFilesByType == operation || Operation.getPersonalFileHistory == operation)){
				
				// For these four listing operations the listener also receives folderId; for
				// example a getPerFolderAndFile task built with a null folder id reports -1.
				if(Tools.dtoNotError(result))
				{
					listener.onFinsh(result, operation, folderId);
				}else{
					listener.onError(result, operation, folderId);
				}
			}
			else{
				if(Tools.dtoNotError(result))
				{
					listener.onFinsh(result, operation);
				}else{
					listener.onError(result, operation);
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
			// With a null operation the switch is skipped and null is returned, which makes
			// onPostExecute notify nobody.
			if (operation != null) {
				switch (operation) {
				/* 获取个人文件文件夹文件和共享*/
				case getPerFolderAndFile:
					// Each case casts params[0] to the type its server method expects, so the
					// caller must pass at least one parameter of that class, or the cast or array
					// access throws.
					return perDiskServer.getPersonalFolderAndFileByFolderId(UserPreferences.getToken(), (FolderIdParam)params[0]);
				case searchPersonalFile:
					return perDiskServer
							.searchPersonalFile(UserPreferences.getToken(),
									(SearchFileParam) params[0]);
				case NewFolder:
					return perDiskServer.addDiskFolderFn(UserPreferences.getToken(), (CreateFolderParam)params[0]);
				case RenameFile:
					return perDiskServer.renameDiskFileFn(UserPreferences.getToken(), (RenamePersonalFileParam)params[0]);
				case RenameFolder:
					return perDiskServer.renameDiskFolderFn(UserPreferences.getToken(), (RenamePersonalFolderParam)params[0]);
				case Delete:
					return perDiskServer.deleteDiskFolderAndFileFn(UserPreferences.getToken(), (PersonalFolderAndFileParam)params[0]);
				case Move:
					return perDiskServer.moveDiskFolderAndFileFn(UserPreferences.getToken(), (MovePersonalFolderAndFileParam)params[0]);
				/* 根据文件类型获取个人空间文件列表 */
				case getPersonalFilesByType:
					return perDiskServer
					.getPersonalFilesByType(UserPreferences.getToken(),
							(FileTypeParam) params[0]);
				case getPersonalFileHistory:
					return perDiskServer.getPersonalFileHistory(UserPreferences.getToken(), (PageQueryParam)params[0]);
				case getBackupPicFolder:
					// This call takes params[0] uncast as a plain BaseParam.
					return perDiskServer.getBackupPicFolder(UserPreferences.getToken(),  params[0]);
				case getPagedPersonalFiles:
					return perDiskServer.getPagedPersonalFilesByFolder(UserPreferences.getToken(), (PageFileQueryParam)params[0]);
				}
			}
			
		// Reached for any operation that has no case above.
		return null;
	}


}
