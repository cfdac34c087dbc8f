/*
 * Wraps the shared enterprise-disk operations of one EntDiskServer, such as folder creation,
 * deletion, moves, renames, lookups and used size, as tasks that report back through a
 * ServerCallBack. Every method follows the same path: it builds an AsyncServerExecute that names
 * the target method and carries token and dto, then passes it to doAsyncServer, and the method
 * itself returns nothing. The callback's type parameter is only an unchecked cast target, so a
 * mismatch with the real return type can surface as a ClassCastException when the callback
 * receives the value.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.selrolin.oatos.dto.param.entdisk.EntFileParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderParam;
import com.selrolin.oatos.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFolderParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;

/**
* Title: AsyncEntDiskServer
* Description: 异步企业云盘server
 */
public class AsyncEntDiskServer extends AsyncBaseServer{

	/**
	 * entDiskServer
	 */
	protected EntDiskServer entDiskServer;
	
	/**
	 * Each instance owns its own EntDiskServer for serverAddress. Two instances built with the
	 * same address do not share one.
	 */
	public AsyncEntDiskServer(String serverAddress) {
		entDiskServer = new EntDiskServer(serverAddress);
	}
	
	/**
	 * 新建共享文件夹(addSharedFolderFn)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void addSharedFolderFn(String token, CreateFolderParam dto,
			ServerCallBack<EnterpriseFolderDTO> callBack){
		// Example: with token "t" and dto d, methodParam is {"t", d}, and executeTask ends up
		// running entDiskServer.addSharedFolderFn("t", d).
		AsyncServerExecute<EnterpriseFolderDTO> asyncServerExecute = new AsyncServerExecute<EnterpriseFolderDTO>(callBack, entDiskServer, "addSharedFolderFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 删除共享文件(deleteSharedFileFn)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteSharedFileFn(String token, EntFileParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		
		// The OKMarkDTO callback receives whatever deleteSharedFileFn on EntDiskServer returns,
		// cast without a check.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "deleteSharedFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 删除共享文件夹and文件(deleteSharedFolderAndFileFn)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteSharedFolderAndFileFn(String token, EntFolderAndFileParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		
		// One task and one callback cover everything carried in the single EntFolderAndFileParam.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "deleteSharedFolderAndFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
		
	}
	
	/**
	 * 删除共享文件夹(deleteSharedFolderFn)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteSharedFolderFn(String token, EntFolderParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// If EntDiskServer has several public methods with this name, executeTask picks the first
		// one that getMethods returns, and that order is unspecified.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "deleteSharedFolderFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 获取企业文件(getEntFile)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getEntFile(String token, FileIdParam dto,
			ServerCallBack<EnterpriseFileDTO> callBack){
		
		// Any exception thrown by getEntFile on EntDiskServer is wrapped in a RuntimeException
		// during executeTask, and the callback is not called.
		AsyncServerExecute<EnterpriseFileDTO> asyncServerExecute = new AsyncServerExecute<EnterpriseFileDTO>(callBack, entDiskServer, "getEntFile", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 获取企业文件夹(getEntFolder)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getEntFolder(String token, FolderIdParam dto,
			ServerCallBack<EnterpriseFolderDTO> callBack){
		
		// The looked-up folder arrives as an EnterpriseFolderDTO, the same type that
		// addSharedFolderFn's callback receives.
		AsyncServerExecute<EnterpriseFolderDTO> asyncServerExecute = new AsyncServerExecute<EnterpriseFolderDTO>(callBack, entDiskServer, "getEntFolder", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 获取企业使用空间(getEnterpriseUsedSize)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getEnterpriseUsedSize(String token, BaseParam dto,
			ServerCallBack<String> callBack){
		
		// The used size reaches the callback as a String, not as a number.
		AsyncServerExecute<String> asyncServerExecute = new AsyncServerExecute<String>(callBack, entDiskServer, "getEnterpriseUsedSize", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 获取共享文件库及文件夹(getSharedDiskFilesAndFolders)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getSharedDiskFilesAndFolders(String token, BaseParam dto,
			ServerCallBack<EntFolderAndFileDTO> callBack){
		// This variant takes a plain BaseParam. The ByFolderId variant below takes a FolderIdParam
		// but delivers the same EntFolderAndFileDTO type.
		AsyncServerExecute<EntFolderAndFileDTO> asyncServerExecute = new AsyncServerExecute<EntFolderAndFileDTO>(callBack, entDiskServer, "getSharedDiskFilesAndFolders", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 根据文件夹ID获取共享文件库及文件夹(getSharedDiskFilesAndFoldersByFolderId)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getSharedDiskFilesAndFoldersByFolderId(String token, FolderIdParam dto,
			ServerCallBack<EntFolderAndFileDTO> callBack){
		AsyncServerExecute<EntFolderAndFileDTO> asyncServerExecute = new AsyncServerExecute<EntFolderAndFileDTO>(callBack, entDiskServer, "getSharedDiskFilesAndFoldersByFolderId", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 转移共享文件夹及文件
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void moveSharedFoldersAndFilesFn(String token, MoveEntFolderAndFileParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// A move is submitted like any other call, and this class adds no ordering between two
		// moves submitted back to back.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "moveSharedFoldersAndFilesFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 重命名共享文件
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void renameSharedFileFn(String token, RenameEntFileParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// Renaming files and renaming folders use separate target methods with separate parameter
		// types, so the dto must match the method named here.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "renameSharedFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 重命名共享文件夹
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void renameSharedFolderFn(String token, RenameEntFolderParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entDiskServer, "renameSharedFolderFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
}
