/*
 * Offers the file-message-record query of EntDiskHistoryServer as a callback-based task: the call
 * is packed by method name with its token and page query, then handed to the task service.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoriesDTO;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.galveza.business.server.EntDiskHistoryServer;

/**
* Title: AsyncEntDiskHistoryServer
* Description: 异步EntDiskHistoryServer
 */
public class AsyncEntDiskHistoryServer extends AsyncBaseServer{

	/**
	 * entDiskHistoryServer
	 */
	protected EntDiskHistoryServer entDiskHistoryServer;
	
	public AsyncEntDiskHistoryServer(String serverAddress) {
		entDiskHistoryServer = new EntDiskHistoryServer(serverAddress);
	}
	
	/**
	 * getFileMessgeRecord(获取文件消息记录 )
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getFileMessgeRecord(String token, PageQueryParam dto,
			ServerCallBack<EntDiskHistoriesDTO> callBack){
		// Token and dto become the argument array for a reflective call, so their order must match
		// the target method's parameters.
		AsyncServerExecute<EntDiskHistoriesDTO> asyncServerExecute = new AsyncServerExecute<EntDiskHistoriesDTO>(callBack, entDiskHistoryServer,
				"getFileMessgeRecord", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
}
