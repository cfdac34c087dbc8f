/*
 * Turns the reminder operations of one RemindServer, namely adding and deleting reminders on
 * enterprise files and folders and listing them, into tasks answered through a ServerCallBack.
 * Every method takes the same two steps: it builds an AsyncServerExecute with the method name,
 * token and dto, then submits it with doAsyncServer. None of these methods touches the result
 * directly.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FolderAndFileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.RemindServer;

/**
* Title: AsyncRemindServer
* Description: 异步RemindServer
 */
public class AsyncRemindServer extends AsyncBaseServer{

	/**
	 * remindServer
	 */
	protected RemindServer remindServer;
	
	/**
	 * The constructor only creates the RemindServer that later tasks invoke by reflection.
	 */
	public AsyncRemindServer(String serverAddress) {
		remindServer = new RemindServer(serverAddress);
	}
	
	/**
	 * deleteRemindEntFolderAndFile(删除提醒文件夹及文件)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteRemindEntFolderAndFile(String token, FolderAndFileIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		
		// FolderAndFileIdParam carries both kinds of id, so one reflective call and one callback
		// serve the mixed removal.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"deleteRemindEntFolderAndFile", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * deleteRemindFile(删除提醒文件)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteRemindFile(String token, FileIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// Removing a reminder from a single file uses FileIdParam, the same type remindEntFile
		// takes; only the method name string differs.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"deleteRemindFile", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * deleteRemindFolder(删除提醒文件夹)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteRemindFolder(String token, FolderIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// Folder-level removal pairs with remindEntFolder, and both take a FolderIdParam.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"deleteRemindFolder", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * getRemindFolderAndFileList(获取提醒文件夹及文件列表)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getRemindFolderAndFileList(String token, BaseParam dto,
			ServerCallBack<EntFolderAndFileDTO> callBack){
		// The list is typed as EntFolderAndFileDTO, the same type the shared-disk listings
		// deliver.
		AsyncServerExecute<EntFolderAndFileDTO> asyncServerExecute = new AsyncServerExecute<EntFolderAndFileDTO>(callBack, 
				remindServer, "getRemindFolderAndFileList", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * remindEntFile(提醒企业文件)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void remindEntFile(String token, FileIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// Example: remindEntFile("t", f, cb) stores {"t", f}. executeTask then calls
		// remindServer.remindEntFile("t", f) and passes the result to cb as an OKMarkDTO.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"remindEntFile", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * remindEntFolder(提醒企业文件夹)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void remindEntFolder(String token, FolderIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"remindEntFolder", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * remindEntFolderAndFile(提醒企业文件夹及文件)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void remindEntFolderAndFile(String token, FolderAndFileIdParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// If no public method of RemindServer is named remindEntFolderAndFile, executeTask loops
		// without a match and returns, and callBack is never invoked.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, remindServer,
				"remindEntFolderAndFile", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
}
