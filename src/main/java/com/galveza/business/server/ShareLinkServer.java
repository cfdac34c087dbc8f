/*
 * Creates, reads, updates and deletes share links for enterprise and personal disk items.
 * Enterprise link calls post to /sc/shareLink and personal ones to /sc/personalLink, and both
 * sides reuse the same parameter types, so the method chosen, not the parameter, decides which
 * disk is meant. Link create and get calls parse the reply into a LinkDTO, edits and deletes
 * return an OKMarkDTO, and listing calls parse folder-and-file DTOs.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFileLinkParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFolderLinkParam;
import com.selrolin.oatos.dto.param.sharelink.CreateLinkFolderParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkIdsParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkParam;
import com.selrolin.oatos.dto.param.sharelink.UpdateShareLinkParam;
import com.galveza.business.moudle.OKMarkDTO;

public class ShareLinkServer extends BaseServer {

	public ShareLinkServer(String serverAddress) {
		super(serverAddress);
	}

	public LinkDTO createShareFileLink(String ut, CreateFileLinkParam dto) {
		String data = postParamService(ut,"/sc/shareLink/createEntFileLink",dto);
		return json2DTO(data, LinkDTO.class);
	}

	public LinkDTO createShareFolderLink(String ut, CreateFolderLinkParam dto) {
		String data = postParamService(ut,"/sc/shareLink/createEntFolderLink",dto);
		return json2DTO(data, LinkDTO.class);
	}

	/**
	 * Single-link delete takes a ShareLinkParam; deleteShareLinks takes a ShareLinkIdsParam so
	 * several links go in one request.
	 */
	public OKMarkDTO deleteShareLink(String ut, ShareLinkParam dto) {
		String data = postParamService(ut,"/sc/shareLink/deleteLink",dto);
		return toOKMarkDTO(data);
	}

	public OKMarkDTO deleteShareLinks(String ut, ShareLinkIdsParam dto) {
		String data = postParamService(ut,"/sc/shareLink/deleteLinks",dto);
		return toOKMarkDTO(data);
	}

	public LinkDTO getShareLink(String ut, ShareLinkParam dto) {
		String data = postParamService(ut,"/sc/shareLink/getLinkByLinkId",dto);
		return json2DTO(data, LinkDTO.class);
	}

	/**
	 * Lists linked enterprise folders and files for the identity in dto; getPagedLinkEntFiles
	 * returns the same DTO type a page at a time.
	 */
	public EntFolderAndFileDTO getShareLinkList(String ut, BaseParam dto) {
		String data = postParamService(ut, "/sc/shareLink/getLinkEntFolderAndFile", dto);
		return json2DTO(data, EntFolderAndFileDTO.class);
	}

	public OKMarkDTO updateShareLink(String ut, UpdateShareLinkParam dto) {
		String data = postParamService(ut,"/sc/shareLink/updateLink",dto);
		return toOKMarkDTO(data);
	}

	/**
	 * Creates a folder through the link path and returns an EnterpriseFolderDTO rather than a
	 * LinkDTO.
	 */
	public EnterpriseFolderDTO createLinkFolder(String ut, CreateLinkFolderParam param) {
		String data = postParamService(ut,"/sc/shareLink/createLinkFolder",param);
		return json2DTO(data, EnterpriseFolderDTO.class);
	}


	/**
	 * Posts to /sc/entDisk, not /sc/shareLink, even though it lists linked files; the page query
	 * decides which page comes back.
	 */
	public EntFolderAndFileDTO getPagedLinkEntFiles(String ut, PageQueryParam param) {
		String data = postParamService(ut, "/sc/entDisk/getPagedLinkEntFiles", param);
		return json2DTO(data, EntFolderAndFileDTO.class);
	}

	/**
	 * Uses the same CreateFileLinkParam as createShareFileLink; only the /sc/personalLink path
	 * makes the link personal.
	 */
	public LinkDTO createPersonalFileLink(String ut, CreateFileLinkParam param) {
		String data = postParamService(ut, "/sc/personalLink/createPersonalFileLink", param);
		return json2DTO(data, LinkDTO.class);
	}

	public LinkDTO createPersonalFolderLink(String ut, CreateFolderLinkParam param) {
		String data = postParamService(ut, "/sc/personalLink/createPersonalFolderLink", param);
		return json2DTO(data, LinkDTO.class);
	}

	/**
	 * Personal counterpart of getShareLinkList, parsed into a PersonalFolderAndFileDTO instead of
	 * an EntFolderAndFileDTO.
	 */
	public PersonalFolderAndFileDTO getLinkPersonalFolderAndFile(String ut, BaseParam param) {
		String data = postParamService(ut, "/sc/personalLink/getLinkPersonalFolderAndFile", param);
		return json2DTO(data, PersonalFolderAndFileDTO.class);
	}

	public OKMarkDTO deletePersonalLink(String ut, ShareLinkParam param) {
		String data = postParamService(ut, "/sc/personalLink/deletePersonalLink", param);
		return toOKMarkDTO(data);
	}

	/**
	 * Batch form of deletePersonalLink, taking several link ids in one request.
	 */
	public OKMarkDTO deletePersonalLinks(String ut, ShareLinkIdsParam param) {
		String data = postParamService(ut, "/sc/personalLink/deletePersonalLinks", param);
		return toOKMarkDTO(data);
	}

	public OKMarkDTO updatePersonalLink(String ut, UpdateShareLinkParam param) {
		String data = postParamService(ut, "/sc/personalLink/updatePersonalLink", param);
		return toOKMarkDTO(data);
	}

	public LinkDTO getPersonalLinkByLinkId(String ut, ShareLinkParam param) {
		String data = postParamService(ut, "/sc/personalLink/getPersonalLinkByLinkId", param);
		return json2DTO(data, LinkDTO.class);
	}
}
