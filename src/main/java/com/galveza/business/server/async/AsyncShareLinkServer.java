/*
 * Exposes share-link creation, lookup, listing, update and deletion on one ShareLinkServer as
 * callback tasks. Each method pairs a method name with token and dto in an AsyncServerExecute and
 * submits it through doAsyncServer, so the link or the outcome reaches the caller only through a
 * ServerCallBack.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFileLinkParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFolderLinkParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkIdsParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkParam;
import com.selrolin.oatos.dto.param.sharelink.UpdateShareLinkParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ShareLinkServer;

/**
* Title: AsyncShareLinkServer
* Description: 异步ShareLinkServer
 */
public class AsyncShareLinkServer extends AsyncBaseServer{

	/**
	 * shareLinkServer
	 */
	protected ShareLinkServer shareLinkServer;
	
	/**
	 * Every share-link task created by this instance targets this one ShareLinkServer.
	 */
	public AsyncShareLinkServer(String serverAddress) {
		shareLinkServer = new ShareLinkServer(serverAddress);
	}
	
	/**
	 * createShareFileLink(创建文件分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void createShareFileLink(String token, CreateFileLinkParam dto,
			ServerCallBack<LinkDTO> callBack){
		// Example: createShareFileLink("t", p, cb) later runs
		// shareLinkServer.createShareFileLink("t", p) and passes the returned LinkDTO to cb.
		AsyncServerExecute<LinkDTO> asyncServerExecute = new AsyncServerExecute<LinkDTO>(callBack, shareLinkServer,
				"createShareFileLink", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * createShareFolderLink(创建文件夹分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void createShareFolderLink(String token, CreateFolderLinkParam dto,
			ServerCallBack<LinkDTO> callBack){
		// Folder links use their own target method and a CreateFolderLinkParam, but they deliver
		// the same LinkDTO type as file links.
		AsyncServerExecute<LinkDTO> asyncServerExecute = new AsyncServerExecute<LinkDTO>(callBack, shareLinkServer,
				"createShareFolderLink", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * deleteShareLink(删除分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteShareLink(String token, ShareLinkParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// Deleting a single link takes a ShareLinkParam, the same type getShareLink uses to select
		// one link.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, shareLinkServer,
				"deleteShareLink", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * deleteShareLinks(批量删除分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void deleteShareLinks(String token, ShareLinkIdsParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// The batch form takes a ShareLinkIdsParam and still reports a single OKMarkDTO for the
		// whole call.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, shareLinkServer,
				"deleteShareLinks", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * getShareLink(获取分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getShareLink(String token, ShareLinkParam dto,
			ServerCallBack<LinkDTO> callBack){
		// The cast to LinkDTO inside executeTask is unchecked. A different return type can fail
		// with a ClassCastException when the callback receives it, and that failure is wrapped in
		// a RuntimeException.
		AsyncServerExecute<LinkDTO> asyncServerExecute = new AsyncServerExecute<LinkDTO>(callBack, shareLinkServer,
				"getShareLink", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * getShareLinkList(获取分享链接列表)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void getShareLinkList(String token, BaseParam dto,
			ServerCallBack<EntFolderAndFileDTO> callBack){
		// The list callback is typed as EntFolderAndFileDTO, not as a collection of LinkDTO, so
		// code that reads the results must use that type.
		AsyncServerExecute<EntFolderAndFileDTO> asyncServerExecute = new AsyncServerExecute<EntFolderAndFileDTO>(callBack, shareLinkServer,
				"getShareLinkList", token, dto);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * updateShareLink(修改分享链接)
	 * @param token
	 * @param dto
	 * @param callBack
	 */
	public void updateShareLink(String token, UpdateShareLinkParam dto,
			ServerCallBack<OKMarkDTO> callBack){
		// An update reports only an OKMarkDTO, not the changed LinkDTO.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, shareLinkServer,
				"updateShareLink", token, dto);
		doAsyncServer(asyncServerExecute);
	}
}
