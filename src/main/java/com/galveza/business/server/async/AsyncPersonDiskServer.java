/*
 * Runs the personal-disk operations of one PersonDiskServer, namely listing, folder creation,
 * deletion, moves, renames and used size, as submitted tasks. Each method only bundles the target
 * method name, token and dto into an AsyncServerExecute and calls doAsyncServer. The reflective
 * call and the callback happen only when executeTask runs, so callers get nothing back from the
 * method itself.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFolderParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;

/**
* Title: AsyncPersonDiskServer
* Description: 异步PersonDiskServer
 */
public class AsyncPersonDiskServer extends AsyncBaseServer{

	/**
	 * personDiskServer
	 */
	protected PersonDiskServer personDiskServer;
	
	/**
	 * personDiskServer is protected, so a subclass may replace it. Calls already packed keep the
	 * instance they captured when they were constructed.
	 */
	public AsyncPersonDiskServer(String serverAddress) {
		personDiskServer = new PersonDiskServer(serverAddress);
	}
	
	/**
	 * getUserDiskFilesAndFolders(获取我的云盘及文件)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void getUserDiskFilesAndFolders(String token, BaseParam dto,
			ServerCallBack<PersonalFolderAndFileDTO> callback){
		// The name string is matched against the public methods of PersonDiskServer's runtime
		// class, inherited ones included, because executeTask uses getMethods.
		AsyncServerExecute<PersonalFolderAndFileDTO> asyncServerExecute = new AsyncServerExecute<PersonalFolderAndFileDTO>(callback, 
				personDiskServer, "getUserDiskFilesAndFolders", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * addDiskFolderFn(添加云盘文件夹)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void addDiskFolderFn(String token, CreateFolderParam dto,
			ServerCallBack<PersonalFolderDTO> callback){
		// Example: addDiskFolderFn("t", p, cb) submits a call to
		// personDiskServer.addDiskFolderFn("t", p). cb then receives the new PersonalFolderDTO,
		// cast from the returned Object.
		AsyncServerExecute<PersonalFolderDTO> asyncServerExecute = new AsyncServerExecute<PersonalFolderDTO>(callback, 
				personDiskServer, "addDiskFolderFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * deleteDiskFolderAndFileFn(删除云盘文件夹及文件)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void deleteDiskFolderAndFileFn(String token, PersonalFolderAndFileParam dto,
			ServerCallBack<OKMarkDTO> callback){
		// The delete result reaches the callback as an OKMarkDTO. If the callback itself throws,
		// executeTask also wraps that exception in a RuntimeException.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, 
				personDiskServer, "deleteDiskFolderAndFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * getDiskUsedSize(获取个人云盘使用空间)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void getDiskUsedSize(String token, BaseParam dto,
			ServerCallBack<String> callback){
		// As with the enterprise usage call, the size is typed as a String on the callback.
		AsyncServerExecute<String> asyncServerExecute = new AsyncServerExecute<String>(callback, 
				personDiskServer, "getDiskUsedSize", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * moveDiskFolderAndFileFn(移动文件夹和文件)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void moveDiskFolderAndFileFn(String token, MovePersonalFolderAndFileParam dto,
			ServerCallBack<OKMarkDTO> callback){
		// A null dto is still passed along as an argument; the array becomes {token, null}, and
		// PersonDiskServer decides whether to accept it.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, 
				personDiskServer, "moveDiskFolderAndFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * renameDiskFileFn(重命名个人文件)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void renameDiskFileFn(String token, RenamePersonalFileParam dto,
			ServerCallBack<OKMarkDTO> callback){
		// A null callback is not checked when the call is submitted. executeTask fails with a
		// wrapped NullPointerException after the rename has already run.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, 
				personDiskServer, "renameDiskFileFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * renameDiskFolderFn(重命名个人文件夹)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void renameDiskFolderFn(String token, RenamePersonalFolderParam dto,
			ServerCallBack<OKMarkDTO> callback){
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, 
				personDiskServer, "renameDiskFolderFn", token, dto);
		doAsyncServer(asyncServerExecute);
	}
}
