/*
 * Submits favorite add, remove and list calls to one FavoriteServer as tasks. Each task carries
 * the method name plus token and dto, and the outcome is delivered to a ServerCallBack.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FileIdsParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.FavoriteServer;

/**
* Title: AsyncFavoriteServer
* Description: 异步FavoriteServer
 */
public class AsyncFavoriteServer extends AsyncBaseServer{

	/**
	 * favoriteServer
	 */
	protected FavoriteServer favoriteServer;
	
	/**
	 * The FavoriteServer is created once here and reused by all three methods.
	 */
	public AsyncFavoriteServer(String serverAddress) {
		favoriteServer = new FavoriteServer(serverAddress);
	}
	
	/**
	 * addFavorites(添加收藏)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void addFavorites(String token, FileIdsParam dto,
			ServerCallBack<OKMarkDTO> callback){
		// Example: addFavorites("t", ids, cb) stores {"t", ids}, later runs
		// favoriteServer.addFavorites("t", ids), and hands the resulting OKMarkDTO to cb.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, favoriteServer,
				"addFavorites", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * delFavorites(删除收藏)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void delFavorites(String token, FileIdsParam dto,
			ServerCallBack<OKMarkDTO> callback){
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callback, favoriteServer,
				"delFavorites", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * getFavorites(获取收藏记录列表)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void getFavorites(String token, BaseParam dto,
			ServerCallBack<ListDTOContainer<EnterpriseFileDTO>> callback){
		// The list arrives wrapped in a ListDTOContainer. Its element type is erased at runtime,
		// so the cast to it is not checked.
		AsyncServerExecute<ListDTOContainer<EnterpriseFileDTO>> asyncServerExecute = new AsyncServerExecute<ListDTOContainer<EnterpriseFileDTO>>(callback, favoriteServer,
				"getFavorites", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
}
