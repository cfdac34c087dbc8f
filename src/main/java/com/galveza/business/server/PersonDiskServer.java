/*
 * Wraps the personal disk requests: each method posts its parameter object and the ut value to a
 * fixed path under /sc/disk, then turns the reply text into a result. Listing and lookup calls
 * parse the reply into a DTO with json2DTO, while renames, moves, deletes and recycle operations
 * return an OKMarkDTO through toOKMarkDTO. Search wraps the reply in a list container, and the
 * used-size query hands back the raw reply. The class keeps no fields of its own, so any state
 * lives in BaseServer.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFilesDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.SearchPersonalFileDTO;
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
import com.galveza.business.moudle.GetBackupImgNumsDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class PersonDiskServer extends BaseServer {

	public PersonDiskServer(String serverAddress) {
		super(serverAddress);
	}

	/**
	 * Lists personal folders and files for the identity carried by the base parameter;
	 * getPersonalFolderAndFileByFolderId returns the same type for a chosen folder id.
	 */
	public PersonalFolderAndFileDTO getUserDiskFilesAndFolders(String ut, BaseParam dto) {
		String data = postParamService(ut, "/sc/disk/getPersonalFolderAndFile", dto);
		return json2DTO(data, PersonalFolderAndFileDTO.class);
	}
	
	
	/**
	 * Creating a folder returns the parsed folder description from the reply rather than a plain
	 * success mark.
	 */
	public PersonalFolderDTO addDiskFolderFn(String ut, CreateFolderParam dto) {
		String data = postParamService(ut,"/sc/disk/createPersonalFolder",dto);
		return json2DTO(data, PersonalFolderDTO.class);
	}
	
	/**
	 * Per its path, this moves the given items into the recycle area; restorePersonalFolderAndFile
	 * brings them back and deleteRecyclePersonalFolderAndFile removes them from there.
	 */
	public OKMarkDTO deleteDiskFolderAndFileFn(String ut, PersonalFolderAndFileParam dto) {
		String data = postParamService(ut,"/sc/disk/deletePersonalFolderAndFileToRecycle",dto);
		return toOKMarkDTO(data);
	}

	public OKMarkDTO renameDiskFolderFn(String ut, RenamePersonalFolderParam dto) {
		String data = postParamService(ut,"/sc/disk/renamePersonalFolder",dto);
		return toOKMarkDTO(data);
	}

	public OKMarkDTO moveDiskFolderAndFileFn(String ut, MovePersonalFolderAndFileParam dto) {
		String data = postParamService(ut,"/sc/disk/movePersonalFolderAndFile",dto);
		return toOKMarkDTO(data);
	}

	/**
	 * Returns the reply text unparsed, so the caller must read the size out of it; this is the
	 * only method here with no conversion step.
	 */
	public String getDiskUsedSize(String ut,BaseParam dto) {
		String data = postParamService(ut,"/sc/disk/getPersonalDiskUsedSizeByUserId",dto);
		return data;
	}

	public OKMarkDTO renameDiskFileFn(String ut, RenamePersonalFileParam dto) {
		String data = postParamService(ut,"/sc/disk/renamePersonalFile",dto);
		return toOKMarkDTO(data);
	}

	public PersonalFolderAndFileDTO getRecyclePersonalFolderAndFile(String ut, BaseParam dto) {
		String data = postParamService(ut, "/sc/disk/getRecyclePersonalFolderAndFile", dto);
		return json2DTO(data, PersonalFolderAndFileDTO.class);
	}

	public OKMarkDTO restorePersonalFolderAndFile(String ut, PersonalFolderAndFileParam dto) {
		String data = postParamService(ut, "/sc/disk/restorePersonalFolderAndFile", dto);
		return toOKMarkDTO(data);
	}

	public OKMarkDTO deleteRecyclePersonalFolderAndFile(String ut, PersonalFolderAndFileParam dto) {
		String data = postParamService(ut, "/sc/disk/deleteRecyclePersonalFolderAndFile", dto);
		return toOKMarkDTO(data);
	}

	/**
	 * Takes only the base parameter, so it acts on the recycle area as a whole rather than on
	 * chosen items.
	 */
	public OKMarkDTO emptyPersonalRecycle(String ut, BaseParam dto) {
		String data = postParamService(ut, "/sc/disk/emptyPersonalRecycle", dto);
		return toOKMarkDTO(data);
	}

	/**
	 * Search replies are parsed as a list, so they are wrapped in a ListDTOContainer with a
	 * TypeReference that keeps the SearchPersonalFileDTO element type past erasure.
	 */
	public ListDTOContainer<SearchPersonalFileDTO> searchPersonalFile(String ut, SearchFileParam param) {
		String data = postParamService(ut, "/sc/disk/searchPersonalFile", param);
		return new ListDTOContainer<SearchPersonalFileDTO>(data, new TypeReference<ArrayList<SearchPersonalFileDTO>>() {});
	}

	public PersonalFolderAndFileDTO getPersonalFolderAndFileByFolderId(String ut, FolderIdParam dto) {
		String data = postParamService(ut, "/sc/disk/getPersonalFolderAndFileByFolderId", dto);
		return json2DTO(data, PersonalFolderAndFileDTO.class);
	}

	public PersonalFilesDTO getPersonalFilesByType(String ut, FileTypeParam param) {
		String data = postParamService(ut, "/sc/disk/getPersonalFilesByType", param);
		return json2DTO(data, PersonalFilesDTO.class);
	}

	/**
	 * Takes a page query, so history comes back one page at a time in a PersonalFilesDTO, the same
	 * result type as getPersonalFilesByType.
	 */
	public PersonalFilesDTO getPersonalFileHistory(String ut, PageQueryParam paramDto) {
		String data = postParamService(ut, "/sc/disk/getPersonalFileHistory", paramDto);
		return json2DTO(data, PersonalFilesDTO.class);
	}

	public PersonalFolderDTO getBackupPicFolder(String ut, BaseParam baseParam) {
		String data = postParamService(ut, "/sc/disk/getBackupPicFolder ", baseParam);
		return json2DTO(data, PersonalFolderDTO.class);
	}

	/**
	 * The reply is parsed as a GetBackupImgNumsDTO, while getBackupPicFolder returns the folder
	 * itself as a PersonalFolderDTO.
	 */
	public GetBackupImgNumsDTO getBackupPicCount(String ut, BaseParam baseParam) {
		String data = postParamService(ut, "/sc/disk/getBackupPicCount", baseParam);
		return json2DTO(data, GetBackupImgNumsDTO.class);
	}

	/**
	 * Paged listing whose parameter is a PageFileQueryParam; the result uses the same
	 * PersonalFolderAndFileDTO as the unpaged listings above.
	 */
	public PersonalFolderAndFileDTO getPagedPersonalFilesByFolder(String ut, PageFileQueryParam param) {
		String data = postParamService(ut, "/sc/disk/getPagedPersonalFilesByFolder", param);
		return json2DTO(data, PersonalFolderAndFileDTO.class);
	}



}
