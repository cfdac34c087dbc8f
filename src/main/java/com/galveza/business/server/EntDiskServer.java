/*
 * Maps the entDisk operations onto BaseServer posts, each carrying the token and the endpoint path
 * as serviceType. Reads that return one object go through json2DTO, so a failure yields a DTO with
 * its error set. Writes such as delete, rename, move, restore and empty go through toOKMarkDTO and
 * keep the raw reply. Reads that return arrays build a ListDTOContainer, whose isError reports
 * failure. getEnterpriseUsedSize returns the reply text unprocessed.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.entdisk.SearchEntFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.selrolin.oatos.dto.param.PageFileQueryParam;
import com.selrolin.oatos.dto.param.SearchParam;
import com.selrolin.oatos.dto.param.entdisk.EntFileParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderParam;
import com.selrolin.oatos.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFolderParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * 企业网盘
 */
public class EntDiskServer extends BaseServer{

    /**
     * @param url
     */
    public EntDiskServer(String url) {
        super(url);
    }
    
    /**
     * Des:获得共享盘文件列表
     * @param token
     * @param object
     * @return
     */
    public EntFolderAndFileDTO getSharedDiskFilesAndFolders(String token, BaseParam object){
	// Returns an EntFolderAndFileDTO even on failure, with the error taken from the reply.
	String json = postParamService(token,"/sc/entDisk/getEntFolderAndFile", object);
	return json2DTO(json, EntFolderAndFileDTO.class);
    }
    
    /**
     * Des:获得共享盘文件列表,通过folderId
     * @param token
     * @param object
     * @return
     */
    public EntFolderAndFileDTO getSharedDiskFilesAndFoldersByFolderId(String token, FolderIdParam object){
	// Posts a FolderIdParam instead of a BaseParam to a separate endpoint; the reply type is the
	// same EntFolderAndFileDTO.
	String json = postParamService(token,"/sc/entDisk/getEntFolderAndFileByFolderId", object);
	return json2DTO(json, EntFolderAndFileDTO.class);
    }
    
    /**
     * Des:创建共享文件夹
     * @param createFolderParam
     * @return
     */
    public EnterpriseFolderDTO addSharedFolderFn(String token, CreateFolderParam createFolderParam){
	// The reply is parsed as the created EnterpriseFolderDTO; on failure that DTO holds the error
	// instead.
	String json = postParamService(token,"/sc/entDisk/createEntFolder", createFolderParam);
	return json2DTO(json, EnterpriseFolderDTO.class);
    }

    /**
     * Des:deleteSharedFolderFn
     * @param token
     * @param dto
     */
    public OKMarkDTO deleteSharedFolderFn(String token, EntFolderParam dto){
	// Only the raw reply is kept in the OKMarkDTO, so callers must inspect its result or error
	// text to learn the outcome.
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/deleteEntFolderToRecycle", dto));
    }

    /**
     * Des:deleteSharedFolderAndFile
     * @param token
     * @param dto
     */
    public OKMarkDTO deleteSharedFolderAndFileFn(String token,EntFolderAndFileParam dto){
	// This call takes folders and files together in one EntFolderAndFileParam, while the methods
	// on either side of it each handle one kind.
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/deleteEntFolderAndFileToRecycle", dto));
    }
    
    /**
     * Rename calls, like deletes, return only the OKMarkDTO wrapper and do not fetch the renamed
     * item again.
     */
    public OKMarkDTO renameSharedFolderFn(String token, RenameEntFolderParam dto) {
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/renameEntFolder", dto));
    }
    /**
     * Des:deleteFileFn
     * @param token
     * @param dto
     */
    public OKMarkDTO deleteSharedFileFn(String token, EntFileParam dto) {
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/deleteEntFileToRecycle", dto));
    }
    /**
     * Des:renameFileFn
     * @param token
     * @param dto
     * @return
     */
    public OKMarkDTO renameSharedFileFn(String token, RenameEntFileParam dto) {
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/renameEntFile", dto));
    }
    /**
     * Des:实现文件的移动
     * @param token
     * @param dto
     * @return
     */
    public OKMarkDTO moveSharedFoldersAndFilesFn(String token, MoveEntFolderAndFileParam dto) {
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/moveEntFolderAndFile", dto));
    }

    /**
     * Des:根据folderId 得到EnterpriseFolderDTO
     * @param token
     * @param folderIdParam
     * @return
     */
    public EnterpriseFolderDTO getEntFolder(String token,FolderIdParam folderIdParam) {
	// getEntFolder and getEntFile look up a single item by id through json2DTO and return a DTO
	// with its error set when the reply is a failure.
	String json =postParamService(token,"/sc/entDisk/getEntFolderById",folderIdParam);
	return json2DTO(json, EnterpriseFolderDTO.class);
    }

    /**
     * Des:通过Id获取EnterpriseFileDTO
     * @param token
     * @param fileIdParam
     * @return
     */
    public EnterpriseFileDTO getEntFile(String token,FileIdParam fileIdParam) {
	String json =postParamService(token,"/sc/entDisk/getEntFileById",fileIdParam);
	return json2DTO(json, EnterpriseFileDTO.class);
    }
    /**
     * Des:获取企业已用网盘空间
     * @param token
     * @param dto
     * @return
     */
    public String getEnterpriseUsedSize(String token,BaseParam dto) {
	// Returns the reply text without the error checks the other methods apply, so an error or
	// connetFail reply reaches the caller as if it were a value.
	return postParamService(token,"/sc/entDisk/getEntDiskUsedSize",dto);
    }
    
    /**
     * Des:获取回收站文件列表
     * @param token
     * @param dto
     * @return
     */
    public EntFolderAndFileDTO getRecycleEntFolderAndFile(String token,BaseParam dto) {
	String json =postParamService(token,"/sc/entDisk/getRecycleEntFolderAndFile",dto);
	return json2DTO(json, EntFolderAndFileDTO.class);
    }
    /**
     * Des:还原回收站中的文件
     * @param token
     * @param dto
     * @return
     */
    public OKMarkDTO restoreEntFolderAndFile(String token,EntFolderAndFileParam dto){
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/restoreEntFolderAndFile",dto));
    }
    /**
     * Des:删除回收站中的文件
     * @param token
     * @param dto
     * @return
     */
    public OKMarkDTO deleteRecycleEntFolderAndFile(String token,EntFolderAndFileParam dto){
	// Removing items from the recycle listing and emptying it use the same OKMarkDTO path as the
	// other writes.
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/deleteRecycleEntFolderAndFile",dto));
    }
    /**
     * Des:清空回收站功能
     * @param token
     * @param dto
     * @return
     */
    public OKMarkDTO emptyEntRecycle(String token,BaseParam dto){
	return toOKMarkDTO(postParamService(token,"/sc/entDisk/emptyEntRecycle",dto));
    }
    
    /**
     * Des:分页获取企业网盘
     * @param token
     * @param dto
     * @return
     */
    public EntFolderAndFileDTO getPagedEntFilesByFolder(String token,PageFileQueryParam dto) {
	// PageFileQueryParam selects the page; the reply is parsed into the same EntFolderAndFileDTO
	// type as the unpaged listing.
	String json =postParamService(token,"/sc/entDisk/getPagedEntFilesByFolder",dto);
	return json2DTO(json, EntFolderAndFileDTO.class);
    }
    
    public ListDTOContainer<SearchEntFileDTO> searchEntFile(String token,SearchParam searchParam){
	String json=	postParamService(token,"/sc/entDisk/searchEntFile",searchParam);
	// The anonymous TypeReference subclass keeps ArrayList<SearchEntFileDTO> available at runtime
	// despite erasure, so Jackson builds SearchEntFileDTO elements instead of maps.
	return  new ListDTOContainer<SearchEntFileDTO>(json,new TypeReference<ArrayList<SearchEntFileDTO>>(){});
    }
   
    public ListDTOContainer<EnterpriseFolderDTO> getParentEntFoldersByFile(String token,FileIdParam fileIdParam){
	String json=postParamService(token,"/sc/entDisk/getParentEntFoldersByFile",fileIdParam);
	// Each folder-list method uses its own anonymous TypeReference so the elements are
	// EnterpriseFolderDTO; an error reply leaves the list empty.
	return new ListDTOContainer<EnterpriseFolderDTO>(json,new TypeReference<ArrayList<EnterpriseFolderDTO>>(){});
    }
    
    public ListDTOContainer<Long> getEntParentIdsByFile(String token,FileIdParam fileIdParam){
      String json=postParamService(token, "/sc/entDisk/getEntParentIdsByFile", fileIdParam);
      // With Long as the element type, each array entry becomes a boxed number; on failure the
      // list is empty and the error is set.
      return new ListDTOContainer<Long>(json, new TypeReference<ArrayList<Long>>(){});
    }

    public ListDTOContainer<EnterpriseFolderDTO> getParentEntFoldersAndSelfByFolder(String token,FolderIdParam folderIdParam){
	String json=	postParamService(token,"/sc/entDisk/getParentEntFoldersAndSelfByFolder",folderIdParam);
	return new ListDTOContainer<EnterpriseFolderDTO>(json,new TypeReference<ArrayList<EnterpriseFolderDTO>>(){});
    }
    public ListDTOContainer<EnterpriseFolderDTO> getParentEntFoldersByFolder(String token,FolderIdParam folderIdParam){
	String json=	postParamService(token,"/sc/entDisk/getParentEntFoldersByFolder",folderIdParam);
	// Parses the same way as getParentEntFoldersAndSelfByFolder; only the endpoint differs.
	return new ListDTOContainer<EnterpriseFolderDTO>(json,new TypeReference<ArrayList<EnterpriseFolderDTO>>(){});
    }
    
}
