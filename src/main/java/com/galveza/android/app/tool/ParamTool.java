/*
 * Static factory methods that build the request parameter objects for disk, share-link, contact,
 * user, backup, feedback and registration calls. Most builders create a fresh param and stamp it
 * with the enterprise id and user id read from UserPreferences at the moment of the call. They
 * then copy in the caller's ids, names or selected DTO fields. Builders that take DTO lists
 * flatten them into id lists, or, for enterprise items, into id-plus-version pairs. A few builders
 * set only the user id or no identity at all, and the class holds no fields, so every call returns
 * a new object owned by the caller.
 */
package com.galveza.android.app.tool;

import android.os.Build;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.client.user.DepartmentDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.CreateFolderParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FileIdsParam;
import com.selrolin.oatos.dto.param.FolderAndFileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.selrolin.oatos.dto.param.PageFileQueryParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.param.SearchParam;
import com.selrolin.oatos.dto.param.contact.AddContactParam;
import com.selrolin.oatos.dto.param.contact.ContactParam;
import com.selrolin.oatos.dto.param.entdisk.EntFileVersion;
import com.selrolin.oatos.dto.param.entdisk.EntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.EntFolderVersion;
import com.selrolin.oatos.dto.param.entdisk.MoveEntFolderAndFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFileParam;
import com.selrolin.oatos.dto.param.entdisk.RenameEntFolderParam;
import com.selrolin.oatos.dto.param.entdisk.SharePersonFileParam;
import com.selrolin.oatos.dto.param.file.FileTypeParam;
import com.selrolin.oatos.dto.param.file.SearchFileParam;
import com.selrolin.oatos.dto.param.log.FeedbackParam;
import com.selrolin.oatos.dto.param.permission.FolderPermissionItem;
import com.selrolin.oatos.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.oatos.dto.param.personaldisk.RenamePersonalFolderParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFileLinkParam;
import com.selrolin.oatos.dto.param.sharelink.CreateFolderLinkParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkIdsParam;
import com.selrolin.oatos.dto.param.sharelink.ShareLinkParam;
import com.selrolin.oatos.dto.param.sharelink.UpdateShareLinkParam;
import com.selrolin.oatos.dto.param.tel.AddTelContactsParam;
import com.selrolin.oatos.dto.param.tel.TelContactItem;
import com.selrolin.oatos.dto.param.unicom.BackupParam;
import com.selrolin.oatos.dto.param.unicom.CheckValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.MobileParam;
import com.selrolin.oatos.dto.param.unicom.SendValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.UserRegisterParam;
import com.selrolin.oatos.dto.param.user.AddUserParam;
import com.selrolin.oatos.dto.param.user.DeleteUserParam;
import com.selrolin.oatos.dto.param.user.ResetPasswordParam;
import com.selrolin.oatos.dto.param.user.ResetUserParam;
import com.selrolin.oatos.dto.status.DocumentType;
import com.selrolin.oatos.dto.status.ValidationType;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.CopyUserParam;
import com.galveza.business.moudle.EntDiskCopyParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and only static methods, so there is no shared state and no call order to respect;
 * each method reads preferences on its own.
 */
public class ParamTool {
	/**
	 * Passes null for both ids, so both are filled from UserPreferences through the two-argument
	 * overload below.
	 */
	public static BaseParam getBaseParam() {
		return getBaseParam(null,null);
	}
	/**
	 * A null argument falls back to the stored value, while a non-null one overrides it;
	 * getBaseParam(5L, null) gives enterprise id 5 together with the stored user id.
	 */
	public static BaseParam getBaseParam(Long eId,Long uId){
		if(eId==null){
			eId=UserPreferences.getEnterpriseId();
		}
		if(uId==null){
			uId=UserPreferences.getUserId();
		}
		BaseParam baseParam=new BaseParam();
		baseParam.setEntId(eId);
		baseParam.setUserId(uId);
		return baseParam;
	}
	/***
	 * 获得分页查询
	 * @param skipResults int,起始值
	 * @param maxResults int,数量
	 * @return PageQueryParam
	 */
	public static PageQueryParam getPageQueryParam(int skipResults,int maxResults){
		// skipResults is the offset and maxResults the page size, passed on with no range check,
		// so zero or negative values reach the param unchanged. For the third page of 20 items a
		// caller would pass 40 and 20.
		PageQueryParam pageQueryParam=new PageQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkipResults(skipResults);
		pageQueryParam.setMaxResults(maxResults);
		return pageQueryParam;
	}
	
	/**
	 * 创建分享的参数
	 * @param folderId Long,文件夹id
	 * @param ids List<Long>,文件id列表
	 * @return SharePersonFileParam
	 */
	public static SharePersonFileParam getSharePersonFileParam(Long folderId,List<Long> ids){
		// folderId and the file id list are attached exactly as given; neither is checked for null
		// or emptiness here.
		SharePersonFileParam param=new SharePersonFileParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setFolderId(folderId);
		param.setFileIds(ids);
		return param;
	}
	/***
	 * 获得搜索参数
	 * @param key
	 * @return SearchParam
	 */
	public static SearchParam getSearchParam(String key){
		// Builds a SearchFileParam but returns it typed as SearchParam. Unlike the two-argument
		// overload, it leaves the document type unset.
		SearchFileParam param=new SearchFileParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setKey(key);
		return param;
	}
	
	/**
	 * 获得搜索参数
	 * @param key String,关键字
	 * @param documentType DocumentType
	 * @return SearchFileParam
	 */
	public static SearchFileParam getSearchParam(String key, DocumentType documentType) {
		SearchFileParam param = new SearchFileParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setKey(key);
		// The document type narrows the search to one kind of file; a null value is stored as it
		// is.
		param.setDocType(documentType);
		return param;
	}
	
	/***
	 * 目录id
	 * @param folderId
	 * @return FolderIdParam
	 */
	public static FolderIdParam getFolderIdParam(Long folderId){
		FolderIdParam folderIdParam=new FolderIdParam();
		folderIdParam.setEntId(UserPreferences.getEnterpriseId());
		folderIdParam.setUserId(UserPreferences.getUserId());
		folderIdParam.setFolderId(folderId);
		return folderIdParam;
	}
	
	/***
	 * 通讯录相关参数
	 * @param userId
	 * @return ContactParam
	 */
	public static ContactParam getContactParam(long userId){
		// The argument is the contact being acted on, stored as contactUserId. The acting user's
		// own id comes from preferences, so the two ids play different roles.
		ContactParam contactParam=new ContactParam();
		contactParam.setEntId(UserPreferences.getEnterpriseId());
		contactParam.setUserId(UserPreferences.getUserId());
		contactParam.setContactUserId(userId);
		return contactParam;
	}
	
	/***
	 * 添加通讯录参数
	 * @param userId
	 * @return AddContactParam
	 */
	public static AddContactParam getAddContactParam(long userId){
		AddContactParam addContactParam=new AddContactParam();
		addContactParam.setEntId(UserPreferences.getEnterpriseId());
		addContactParam.setUserId(UserPreferences.getUserId());
		addContactParam.setContactUserId(userId);
		// The group id is set to null explicitly, so the request carries no group.
		addContactParam.setGroupId(null);
		return addContactParam;
	}
	
	/**
	 * 获取EntFolderAndFileParam参数
	 * @param entFileList
	 * @param enterpriseFolderList
	 * @return EntFolderAndFileParam
	 */
	public static EntFolderAndFileParam getEntFolderAndFileParam(List<EnterpriseFileDTO> entFileList,
			List<EnterpriseFolderDTO> enterpriseFolderList){
		EntFolderAndFileParam entFolderAndFileParam=new EntFolderAndFileParam();
		// Both lists are created empty before the loops run. The getters in the loops can then
		// append to them, and empty input lists still leave empty, non-null lists in the param.
		entFolderAndFileParam.setFileList(new ArrayList<EntFileVersion>());
		entFolderAndFileParam.setFolderList(new ArrayList<EntFolderVersion>());
		entFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		entFolderAndFileParam.setUserId(UserPreferences.getUserId());
		// Neither input list may be null, or the for-each throws NullPointerException. Each file
		// becomes one id-plus-version pair, kept in input order.
		for(EnterpriseFileDTO entFileDTO:entFileList){
			EntFileVersion entFileVersion=new EntFileVersion();
			entFileVersion.setFileId(entFileDTO.getFileId());
			entFileVersion.setVersion(entFileDTO.getVersion());
			entFolderAndFileParam.getFileList().add(entFileVersion);
		}
		// Folders are handled the same way as files: each becomes one EntFolderVersion holding its
		// folder id and version.
		for(EnterpriseFolderDTO entFolderDTO:enterpriseFolderList){
			EntFolderVersion entFileVersion=new EntFolderVersion();
			entFileVersion.setFolderId(entFolderDTO.getFolderId());
			entFileVersion.setVersion(entFolderDTO.getVersion());
			entFolderAndFileParam.getFolderList().add(entFileVersion);
		}
		return entFolderAndFileParam;
	}
	/**
	 * 转换为个人云盘参数
	 * 
	 * @param perFileList
	 * @param enterpriseFolderList
	 * @return PersonalFolderAndFileParam
	 */
	public static PersonalFolderAndFileParam getPerFolderAndFileParam(
			List<PersonalFileDTO> perFileList,
			List<PersonalFolderDTO> enterpriseFolderList) {
		PersonalFolderAndFileParam personalFolderAndFileParam = new PersonalFolderAndFileParam();
		// Unlike the enterprise variant, personal items carry only ids and no version, so both
		// lists hold plain Long values.
		personalFolderAndFileParam.setFileList(new ArrayList<Long>());
		personalFolderAndFileParam.setFolderList(new ArrayList<Long>());
		personalFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		personalFolderAndFileParam.setUserId(UserPreferences.getUserId());
		// Files are appended first, then folders, each in input order; a null list throws
		// NullPointerException.
		for (PersonalFileDTO entFileDTO : perFileList) {
			personalFolderAndFileParam.getFileList().add(entFileDTO.getFileId());
		}
		for (PersonalFolderDTO entFolderDTO : enterpriseFolderList) {
			personalFolderAndFileParam.getFolderList().add(
					entFolderDTO.getFolderId());
		}
		return personalFolderAndFileParam;
	}
	
	/**
	 * 获取删除用户的参数
	 * @param deleteUserId
	 * @return DeleteUserParam
	 */
	public static DeleteUserParam getDeleteUserParam(long deleteUserId){
		// deleteUserId names the account to remove, while userId is the acting user from
		// preferences.
		DeleteUserParam deleteUserParam = new DeleteUserParam();
		deleteUserParam.setEntId(UserPreferences.getEnterpriseId());
		deleteUserParam.setUserId(UserPreferences.getUserId());
		deleteUserParam.setDeleteUserId(deleteUserId);
		return deleteUserParam;
	}
	
	/**
	 * 
	 * @param userName
	 * @param password
	 * @param mail
	 * @param mobile
	 * @param realName
	 * @param permissions
	 * @return 获取添加用户的参数
	 * AddUserParam
	 */
	public static AddUserParam getAddUserParam(String userName, String password, String mail, String mobile, String realName, List<FolderPermissionItem> permissions){
		// userName, password, mail, mobile and realName describe the user being added. The
		// permissions list is attached as given, and the acting identity comes from preferences.
		AddUserParam addUserParam = new AddUserParam();
		addUserParam.setUserName(userName);
		addUserParam.setEntId(UserPreferences.getEnterpriseId());
		addUserParam.setUserId(UserPreferences.getUserId());
		addUserParam.setPassword(password);
		addUserParam.setMail(mail);
		addUserParam.setMobile(mobile);
		addUserParam.setRealName(realName);
		addUserParam.setPermissions(permissions);
		return addUserParam;
	}
	
	/**
	 * 
	 * @param userDTO
	 * @param password
	 * @return
	 * ResetPasswordParam
	 */
	public static ResetPasswordParam getResetPasswordParam(UserDTO userDTO, String password){
		// userDTO must not be null. Its agent and user id are copied, the latter as resetUserId,
		// while userId is the logged-in user from preferences.
		ResetPasswordParam resetPasswordParam = new ResetPasswordParam();
		resetPasswordParam.setAgent(userDTO.getAgent());
		resetPasswordParam.setEntId(UserPreferences.getEnterpriseId());
		resetPasswordParam.setUserId(UserPreferences.getUserId());
		resetPasswordParam.setResetUserId(userDTO.getUserId());
		resetPasswordParam.setPassword(password);
		return resetPasswordParam;
	}
	
	/**
	 * 
	 * @param userDTO
	 * @return
	 * ResetUserParam
	 */
	public static ResetUserParam getResetUserParam(UserDTO userDTO){
		// Copies department, employee number, gender, job title, mail, mobile, real name and user
		// name from the DTO. As in getResetPasswordParam, resetUserId is the DTO's id and userId
		// is the stored one.
		ResetUserParam resetUserParam = new ResetUserParam();
		resetUserParam.setDeptId(userDTO.getDeptId());
		resetUserParam.setEmpNum(userDTO.getEmpNum());
		resetUserParam.setEntId(UserPreferences.getEnterpriseId());
		resetUserParam.setGender(userDTO.getGender());
		resetUserParam.setJobTitle(userDTO.getJobTitle());
		resetUserParam.setMail(userDTO.getMail());
		resetUserParam.setMobile(userDTO.getMobile());
		resetUserParam.setRealName(userDTO.getRealName());
		resetUserParam.setResetUserId(userDTO.getUserId());
		resetUserParam.setUserId(UserPreferences.getUserId());
		resetUserParam.setUserName(userDTO.getUserName());
		return resetUserParam;
	}
	
	/**
	 * 获取一个未分组标签
	 * @return DepartmentDTO
	 */
	public static DepartmentDTO createNoGroupDepartment(long entId,String noGroupName){
		// The department id is fixed at -2 and the parent id at -1, not read from the server. The
		// enterprise id comes from the argument, not from preferences.
		DepartmentDTO departmentDTO = new DepartmentDTO();
		departmentDTO.setDeptId(-2L);
		departmentDTO.setEntId(entId);
		departmentDTO.setName(noGroupName);
		departmentDTO.setParentId(-1L);
		return departmentDTO;				
	}
	
	/**
	 * 
	 * @return
	 * CreateFileLinkParam
	 */
	public static CreateFileLinkParam getCreateFileLinkParam(FileDTO fileDTO){
		// Only the file id is read from the DTO, and a null fileDTO throws NullPointerException.
		CreateFileLinkParam createFileLinkParam = new CreateFileLinkParam();
		createFileLinkParam.setEntId(UserPreferences.getEnterpriseId());
		createFileLinkParam.setUserId(UserPreferences.getUserId());
		createFileLinkParam.setFileId(fileDTO.getFileId());
		return createFileLinkParam;
	}
	
	/**
	 * 
	 * @param folderDTO
	 * @return
	 * CreateFolderLinkParam
	 */
	public static CreateFolderLinkParam getCreateFolderLinkParam(FolderDTO folderDTO){
		// Only the folder id is taken from the DTO; the link is created for that one folder.
		CreateFolderLinkParam createFolderLinkParam = new CreateFolderLinkParam();
		createFolderLinkParam.setEntId(UserPreferences.getEnterpriseId());
		createFolderLinkParam.setUserId(UserPreferences.getUserId());
		createFolderLinkParam.setFolderId(folderDTO.getFolderId());
		return createFolderLinkParam;
	}
	
	/**
	 * 
	 * @param entFiles
	 * @param entFolders
	 * @return
	 * ShareLinkIds
	 */
	public static ShareLinkIdsParam getShareLinkIdsParam(ArrayList<EnterpriseFileDTO> entFiles ,ArrayList<EnterpriseFolderDTO> entFolders){
		
		// Items without a share link, meaning a null id, are skipped, with files collected before
		// folders. Files with link ids 7 and null plus a folder with 9 give [7, 9]. Empty or
		// all-null inputs give an empty list, and a null input list throws.
		List<Long> linkIds = new ArrayList<Long>();
		for (EnterpriseFileDTO entFileDTO : entFiles) {
			Long linkId = entFileDTO.getShareLinkId();
			if(linkId != null)
			linkIds.add(linkId);
		}
		for (EnterpriseFolderDTO entFolderDTO : entFolders) {
			Long linkId = entFolderDTO.getShareLinkId();
			if(linkId != null)
			linkIds.add(linkId);
		}
		ShareLinkIdsParam dtoLinksParam = new ShareLinkIdsParam();
		dtoLinksParam.setEntId(UserPreferences.getEnterpriseId());
		dtoLinksParam.setUserId(UserPreferences.getUserId());
		dtoLinksParam.setLinkIds(linkIds);
		return dtoLinksParam;
	}
	
	/**
	 * 
	 * @param perFiles
	 * @param perFolders
	 * @return
	 * ShareLinkIds
	 */
	public static ShareLinkIdsParam getPersonalLinkIdsParam(ArrayList<PersonalFileDTO> perFiles ,ArrayList<PersonalFolderDTO> perFolders){
		
		// Applies the same rule as getShareLinkIdsParam to personal items and returns the same
		// ShareLinkIdsParam type, so both kinds of link ids travel in one shape.
		List<Long> linkIds = new ArrayList<Long>();
		for (PersonalFileDTO perFileDTO : perFiles) {
			Long linkId = perFileDTO.getShareLinkId();
			if(linkId != null)
			linkIds.add(linkId);
		}
		for (PersonalFolderDTO perFolderDTO : perFolders) {
			Long linkId = perFolderDTO.getShareLinkId();
			if(linkId != null)
			linkIds.add(linkId);
		}
		ShareLinkIdsParam dtoLinksParam = new ShareLinkIdsParam();
		dtoLinksParam.setEntId(UserPreferences.getEnterpriseId());
		dtoLinksParam.setUserId(UserPreferences.getUserId());
		dtoLinksParam.setLinkIds(linkIds);
		return dtoLinksParam;
	}
	
	/**
	 * 
	 * @param folderIds
	 * @param fileIds
	 * @return
	 * FolderAndFileIdParam
	 */
	public static FolderAndFileIdParam getFolderAndFileIdParam(ArrayList<Long> folderIds, ArrayList<Long> fileIds){
		// Both id lists are attached as passed, with no null check and no merging; folderIds goes
		// to the folder list and fileIds to the file list.
		FolderAndFileIdParam folderAndFileIdParam = new FolderAndFileIdParam();
		folderAndFileIdParam.setEntId(UserPreferences.getEnterpriseId());
		folderAndFileIdParam.setUserId(UserPreferences.getUserId());
		folderAndFileIdParam.setFileIdList(fileIds);
		folderAndFileIdParam.setFolderIdList(folderIds);
		return folderAndFileIdParam;
	}
	
	
	/**
	 * 
	 * @param entFiles
	 * @return
	 * FileIdsParam
	 */
	public static FileIdsParam getFileIdsParam(ArrayList<EnterpriseFileDTO> entFiles){
		
		List<Long> fileIds = new ArrayList<Long>();
		// A null list is accepted here and yields an empty fileIds list, unlike the other list
		// builders in this class, which throw on null.
		if(entFiles != null){
			for (EnterpriseFileDTO entFileDTO : entFiles) {
				fileIds.add(entFileDTO.getFileId());
			}
		}
		FileIdsParam fileIdsParam = new FileIdsParam();
		fileIdsParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdsParam.setUserId(UserPreferences.getUserId());
		fileIdsParam.setFileIds(fileIds);
		return fileIdsParam;
	}
		
	/**
	 * 获取修改文件名参数
	 * @param entFileDTO
	 * @param fileNameEdit
	 * @return RenameEntFileParam
	 */
	public static RenameEntFileParam getRenameEntFileParam(EnterpriseFileDTO entFileDTO,String fileNameEdit){
		RenameEntFileParam renameEntFileParam=new RenameEntFileParam();
		// Sends the DTO's version along with the new name, so the enterprise rename is tied to a
		// specific version. The personal rename builders below send no version.
		renameEntFileParam.setFileId(entFileDTO.getFileId());
		renameEntFileParam.setName(fileNameEdit);
		renameEntFileParam.setVersion(entFileDTO.getVersion());
		renameEntFileParam.setEntId(UserPreferences.getEnterpriseId());
		renameEntFileParam.setUserId(UserPreferences.getUserId());
		return renameEntFileParam;
	}
	
	/**
	 * 获取修改文件夹参数
	 * @param entFolderDTO
	 * @param fileNameEdit
	 * @return RenameEntFolderParam
	 */
	public static RenameEntFolderParam getRenameEntFolderParam(EnterpriseFolderDTO entFolderDTO,String fileNameEdit){
		RenameEntFolderParam renameEntFolderParam=new RenameEntFolderParam();
		// Same shape as the file rename: folder id, new name and the folder DTO's version.
		renameEntFolderParam.setFolderId(entFolderDTO.getFolderId());
		renameEntFolderParam.setName(fileNameEdit);
		renameEntFolderParam.setVersion(entFolderDTO.getVersion());
		renameEntFolderParam.setEntId(UserPreferences.getEnterpriseId());
		renameEntFolderParam.setUserId(UserPreferences.getUserId());
		return renameEntFolderParam;
	}
	
	/**
	 * 重命名个人文件参数
	 * @param perFileDTO
	 * @param fileNameEdit
	 * @return
	 * RenamePersonalFileParam
	 */
	public static RenamePersonalFileParam getRenamePersonalFileParam(PersonalFileDTO perFileDTO,String fileNameEdit){
		RenamePersonalFileParam renamePersonalFileParam = new RenamePersonalFileParam();
		// Carries only the file id and the new name, with no version.
		renamePersonalFileParam.setName(fileNameEdit);
		renamePersonalFileParam.setFileId(perFileDTO.getFileId());
		renamePersonalFileParam.setEntId(UserPreferences.getEnterpriseId());
		renamePersonalFileParam.setUserId(UserPreferences.getUserId());
		return renamePersonalFileParam;
	}
	
	/**
	 * 重命名个人文件夹
	 * @param perFolderDTO
	 * @param fileNameEdit
	 * @return
	 * RenamePersonalFolderParam
	 */
	public static RenamePersonalFolderParam getRenamePersonalFolderParam(PersonalFolderDTO perFolderDTO,String fileNameEdit){
		RenamePersonalFolderParam renamePersonalFolderParam = new RenamePersonalFolderParam();
		// Carries only the folder id and the new name, with no version.
		renamePersonalFolderParam.setFolderId(perFolderDTO.getFolderId());
		renamePersonalFolderParam.setName(fileNameEdit);
		renamePersonalFolderParam.setEntId(UserPreferences.getEnterpriseId());
		renamePersonalFolderParam.setUserId(UserPreferences.getUserId());
		return renamePersonalFolderParam;
	}
	
	public static CreateFolderParam getCreateFolderParam(Long parentId,String folderName){
		// parentId is a boxed Long and is passed on even when null; folderName is not checked.
		CreateFolderParam createFolderParam=new CreateFolderParam();
		createFolderParam.setEntId(UserPreferences.getEnterpriseId());
		createFolderParam.setUserId(UserPreferences.getUserId());
		createFolderParam.setName(folderName);
		createFolderParam.setParentId(parentId);
		return createFolderParam;
	}
	
	/**
	 * 获取企业文件和文件夹移动参数
	 * @param toFolderId
	 * @param entFolderList
	 * @param entFileList
	 * @return
	 */
	public static MoveEntFolderAndFileParam getMoveEntFolderAndFileParam(Long toFolderId,
			List<EnterpriseFolderDTO> entFolderList,List<EnterpriseFileDTO> entFileList){
		
		// Arguments come in the order folders then files, the reverse of getEntFolderAndFileParam,
		// although the loops fill files first. Both lists must be non-null, or the for-each
		// throws.
		MoveEntFolderAndFileParam moveEntFolderAndFileParam=new MoveEntFolderAndFileParam();
		moveEntFolderAndFileParam.setFileList(new ArrayList<EntFileVersion>());
		moveEntFolderAndFileParam.setFolderList(new ArrayList<EntFolderVersion>());
		moveEntFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		moveEntFolderAndFileParam.setUserId(UserPreferences.getUserId());
		// toFolderId is the destination folder; each moved item keeps its id and version in the
		// lists below.
		moveEntFolderAndFileParam.setToFolderId(toFolderId);
		for(EnterpriseFileDTO entFileDTO:entFileList){
			EntFileVersion entFileVersion=new EntFileVersion();
			entFileVersion.setFileId(entFileDTO.getFileId());
			entFileVersion.setVersion(entFileDTO.getVersion());
			moveEntFolderAndFileParam.getFileList().add(entFileVersion);
		}
		for(EnterpriseFolderDTO entFolderDTO:entFolderList){
			EntFolderVersion entFileVersion=new EntFolderVersion();
			entFileVersion.setFolderId(entFolderDTO.getFolderId());
			entFileVersion.setVersion(entFolderDTO.getVersion());
			moveEntFolderAndFileParam.getFolderList().add(entFileVersion);
		}
		return moveEntFolderAndFileParam;
	}
	
	/**
	 * 获取移动个人文件夹和文件参数
	 * @param folderId
	 * @param folderList
	 * @param fileList
	 * @return
	 * MovePersonalFolderAndFileParam
	 */
	public static MovePersonalFolderAndFileParam getMovePersonalFolderAndFileParam(long folderId,
			List<PersonalFolderDTO> folderList,List<PersonalFileDTO> fileList){
		
		MovePersonalFolderAndFileParam movePersonalFolderAndFileParam=new MovePersonalFolderAndFileParam();
		// Personal moves send plain id lists with no versions; both lists start empty, so empty
		// inputs give empty lists.
		movePersonalFolderAndFileParam.setFileList(new ArrayList<Long>());
		movePersonalFolderAndFileParam.setFolderList(new ArrayList<Long>());
		movePersonalFolderAndFileParam.setEntId(UserPreferences.getEnterpriseId());
		movePersonalFolderAndFileParam.setUserId(UserPreferences.getUserId());
		for(PersonalFileDTO fileDTO:fileList){
			movePersonalFolderAndFileParam.getFileList().add(fileDTO.getFileId());
		}
		for(PersonalFolderDTO folderDTO:folderList){
			movePersonalFolderAndFileParam.getFolderList().add(folderDTO.getFolderId());
		}
		// folderId is a primitive long here, so the destination can never be null, unlike the
		// enterprise move.
		movePersonalFolderAndFileParam.setToFolderId(folderId);
		return movePersonalFolderAndFileParam;
	}

	public static UpdateShareLinkParam getUpdateShareLinkParam(LinkDTO conditionLinkDTO) {
		// An empty password is turned into null, so "" and null both reach the param as null. Any
		// non-empty value, even one of spaces, is kept as it is.
		String pw = conditionLinkDTO.getPassword();
		if(pw!=null && pw.length() == 0)
			pw = null;
		UpdateShareLinkParam updateShareLinkParam = new UpdateShareLinkParam();
		// The download limit, expiration time and link id are copied from the DTO unchanged; only
		// the password is normalised.
		updateShareLinkParam.setMaxDownload(conditionLinkDTO.getMaxDownload());
		updateShareLinkParam.setPassword(pw);
		updateShareLinkParam.setExpirationTime(conditionLinkDTO.getExpirationTime());
		updateShareLinkParam.setLinkId(conditionLinkDTO.getLinkId());
		updateShareLinkParam.setEntId(UserPreferences.getEnterpriseId());
		updateShareLinkParam.setUserId(UserPreferences.getUserId());
		return updateShareLinkParam;
	}

	/**
	 * 获取ShareLinkParam
	 * @param linkId
	 * @return
	 */
	public static ShareLinkParam getShareLinkParam(long linkId) {
		// linkId is a primitive long, so a boxed null from a caller would throw when unboxed.
		ShareLinkParam shareLinkParam = new ShareLinkParam();
		shareLinkParam.setEntId(UserPreferences.getEnterpriseId());
		shareLinkParam.setUserId(UserPreferences.getUserId());
		shareLinkParam.setLinkId(linkId);
		return shareLinkParam;
	}

	/**
	 * 获得文件id参数
	 * @param fileId
	 * @return
	 */
	public static FileIdParam getFileIdParam(Long fileId) {
		// fileId is boxed and passed through even when null.
		FileIdParam fileIdParam = new FileIdParam();
		fileIdParam.setEntId(UserPreferences.getEnterpriseId());
		fileIdParam.setUserId(UserPreferences.getUserId());
		fileIdParam.setFileId(fileId);
		return fileIdParam;
	}
	
	public static EntDiskCopyParam getEntDiskCopyParam(long folderId,
			String documentType,String documentTypeTo,List<Long> docvList,List<Long> docdList) {
		
		// documentType and documentTypeTo are raw strings stored as the source and destination
		// types; folderId is the target folder.
		EntDiskCopyParam entDiskCopyParam = new EntDiskCopyParam();
		entDiskCopyParam.setEntId(UserPreferences.getEnterpriseId());
		entDiskCopyParam.setUserId(UserPreferences.getUserId());
		entDiskCopyParam.setFolderId(folderId);
		entDiskCopyParam.setSrcType(documentType);
		entDiskCopyParam.setDestType(documentTypeTo);

		// Both arrays start null and stay null when their list is null. Otherwise each Long is
		// unboxed into a primitive array of the same size, so [3, 8] becomes long[]{3, 8}, and a
		// null element throws NullPointerException.
		long[] docv = null;
		long[] docd = null;
		if(docdList!=null){
			docv = new long[docdList.size()];
			for (int i = 0; i < docdList.size(); i++) {
				docv[i] = docdList.get(i);
			}
		}
		if(docvList!=null){
			docd = new long[docvList.size()];
			for (int i = 0; i < docvList.size(); i++) {
				docd[i] = docvList.get(i);
			}
		}
		entDiskCopyParam.setFileIds(docv);
		entDiskCopyParam.setFolderIds(docd);
		return entDiskCopyParam;
	}

	/**
	 * 获取按文件类型分页查询的参数
	 * @param type DocumentType
	 * @param skipResults int,起始值
	 * @param maxResults int,数量
	 * @return BaseParam
	 */
	public static BaseParam getFileTypeParam(DocumentType type,int skipResults,int maxResults) {
		// Only the user id is filled from preferences, and no enterprise id is set here, unlike
		// getPageQueryParam. The type filter and paging values are stored as given.
		FileTypeParam pageQueryParam=new FileTypeParam();
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setType(type);
		pageQueryParam.setSkipResults(skipResults);
		pageQueryParam.setMaxResults(maxResults);
		return pageQueryParam;
	}

	/**
	 * 获得分页查询
	 * @param skipResults int,起始值
	 * @param maxResults int,数量
	 * @return PageQueryParam
	 */
	public static BaseParam getPageQueryParamForPrivate(int skipResults,int maxResults) {
		// Like getPageQueryParam, but only the user id is set from preferences; the enterprise id
		// is not set.
		PageQueryParam pageQueryParam=new PageQueryParam();
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkipResults(skipResults);
		pageQueryParam.setMaxResults(maxResults);
		return pageQueryParam;
	}

	/**用户注册通过手机号
	 * @param mobile
	 * @param code
	 * @param password
	 * @return
	 */
	public static UserRegisterParam getUserRegisterParam(String mobile,String code,String password) {
		// No enterprise or user id is set; the param carries only the mobile number, code and
		// password.
		UserRegisterParam mobileParam=new UserRegisterParam();
		mobileParam.setMobile(mobile);
		mobileParam.setCode(code);
		mobileParam.setPassword(password);
		return mobileParam;
	}

	/**检查短信验证码是否正确
	 * @param mobile_num
	 * @param type
	 * @param passcode
	 * @return
	 */
	public static CheckValidationMsgParam getCheckValidationMsgParam(String mobile_num,ValidationType type,String passcode) {
		// Sets only the mobile number, validation type and code, with no ids from preferences.
		CheckValidationMsgParam checkValidationMsgParam=new CheckValidationMsgParam();
		checkValidationMsgParam.setMobile(mobile_num);
		checkValidationMsgParam.setType(type);
		checkValidationMsgParam.setCode(passcode);
		return checkValidationMsgParam;
	}

	/**发送短信验证码
	 * @param mobile_num
	 * @param type
	 * @return
	 */
	public static SendValidationMsgParam getSendValidationMsgParam(String mobile_num,ValidationType type) {
		// Sets only the mobile number and validation type; the code is not part of this request.
		SendValidationMsgParam  sendValidationMsgParam = new SendValidationMsgParam();
		sendValidationMsgParam.setMobile(mobile_num);
		sendValidationMsgParam.setType(type);
		return sendValidationMsgParam;
	}

	/**添加通讯录联系人
	 * @param contactsList
	 * @return
	 */
	public static AddTelContactsParam getAddTelContactsParam(ArrayList<TelContactItem> contactsList) {
		// The contact list is attached as given, along with the stored enterprise and user ids.
		AddTelContactsParam  addTelContactsParam = new AddTelContactsParam();
		addTelContactsParam.setEntId(UserPreferences.getEnterpriseId());
		addTelContactsParam.setUserId(UserPreferences.getUserId());
		addTelContactsParam.setContacts(contactsList);
		// Build.MODEL is the device model string reported by Android, sent along with the
		// contacts.
		addTelContactsParam.setPhoneModel(Build.MODEL);
		return addTelContactsParam;
	}

	/***
	 * 获得分页查询
	 * @param folderId Long,id
	 * @param skipResults int,起始值
	 * @param maxResults int,数量
	 * @return PageFileQueryParam
	 */
	public static PageFileQueryParam getPageFileQueryParam(Long folderId, int skipResults, int maxResults) {
		PageFileQueryParam pageQueryParam=new PageFileQueryParam();
		pageQueryParam.setEntId(UserPreferences.getEnterpriseId());
		pageQueryParam.setUserId(UserPreferences.getUserId());
		pageQueryParam.setSkipResults(skipResults);
		pageQueryParam.setMaxResults(maxResults);
		pageQueryParam.setFolderId(folderId);
		return pageQueryParam;
	}


	/**获取手机号对象参数
	 * @return
	 */
	public static MobileParam getMobileParam(){
		 // The stored user name is used as the mobile number; no ids are set.
		 MobileParam paramMobile=new MobileParam();
		paramMobile.setMobile(UserPreferences.getUserName());
		return paramMobile;
	}

	public static BackupParam getBackupParam(long backup_id) {
		// backup_id names the backup; the stored identity is added as in the other builders.
		BackupParam paramBackup = new BackupParam();
		paramBackup.setEntId(UserPreferences.getEnterpriseId());
		paramBackup.setUserId(UserPreferences.getUserId());
		paramBackup.setBackupId(backup_id);
		return paramBackup;
	}

	public static FeedbackParam getFeedbackParam(String content) {
		FeedbackParam feedbackParam=new FeedbackParam();
		feedbackParam.setEntId(UserPreferences.getEnterpriseId());
		feedbackParam.setUserId(UserPreferences.getUserId());
		// The agent is always the literal string android, whatever device sent the content.
		feedbackParam.setAgent("android");
		feedbackParam.setContent(content);
		return feedbackParam;
	}
	
	public static CopyUserParam getCopyUserParam(String userName,String password){
		// Stores userName and password for the copy together with the acting identity from
		// preferences.
		CopyUserParam copyUserParam = new CopyUserParam();
		copyUserParam.setPassword(password);
		copyUserParam.setUserName(userName);
		copyUserParam.setEntId(UserPreferences.getEnterpriseId());
		copyUserParam.setUserId(UserPreferences.getUserId());
		return copyUserParam;
	}
}
