/*
 * Request path constants for the personal disk: folders and files, their lookup, rename and move,
 * the recycle bin, backup pictures, upload and sync checks, and stored metadata such as page
 * count, MD5, thumbnail and remark. Most paths sit under /sc/disk/, while a few that update or
 * fetch file state use /pub/disk/. Constants are implicitly public static final, so callers use
 * them without an instance.
 */
package com.selrolin.oatos.dto.status.url;

public interface PersonalDiskUrl {
	String createPersonalFolder = "/sc/disk/createPersonalFolder";
	String addPersonalFile = "/sc/disk/addPersonalFile";
	String getPersonalFolders = "/sc/disk/getPersonalFolders";
	String getPagedPersonalFilesByFolder = "/sc/disk/getPagedPersonalFilesByFolder";
	String getPersonalParentIdsByFolder = "/sc/disk/getPersonalParentIdsByFolder";
	String getPersonalParentIdsByFile = "/sc/disk/getPersonalParentIdsByFile";
	/**
	 * One of seven /pub/disk/ paths; the others are updatePersonalFileMd5,
	 * getUnConvertedPersonalFile, updatePersonalFileConvStatus, getUnSyncPersonalFile,
	 * updatePersonalFileSyncStatus and getPersonalFileOfNoMd5.
	 */
	String updatePersonalFilePageCount = "/pub/disk/updatePersonalFilePageCount";
	String searchPersonalFile = "/sc/disk/searchPersonalFile";
	String getPersonalFile = "/sc/disk/getPersonalFile";
	String getPersonalComplexFolder = "/sc/disk/getPersonalComplexFolder";
	String updatePersonalFileMd5 = "/pub/disk/updatePersonalFileMd5";
	String getUnConvertedPersonalFile = "/pub/disk/getUnConvertedPersonalFile";
	String updatePersonalFileConvStatus = "/pub/disk/updatePersonalFileConvStatus";
	String getPersonalFolderAndFile = "/sc/disk/getPersonalFolderAndFile";
	String getPersonalFolderAndFileById = "/sc/disk/getPersonalFolderAndFileById";
	String deletePersonalFolderAndFileToRecycle = "/sc/disk/deletePersonalFolderAndFileToRecycle";
	String getPersonalFoldersByFolderId = "/sc/disk/getPersonalFoldersByFolderId";
	String renamePersonalFile = "/sc/disk/renamePersonalFile";
	String renamePersonalFolder = "/sc/disk/renamePersonalFolder";
	String getPersonalFolderAndFileByFolderId = "/sc/disk/getPersonalFolderAndFileByFolderId";
	/**
	 * These two constant names say Person, while their paths end in deleteFileToRecycle and
	 * deleteFolderToRecycle without it.
	 */
	String deletePersonFileToRecycle = "/sc/disk/deleteFileToRecycle";
	String deletePersonFolderToRecycle = "/sc/disk/deleteFolderToRecycle"; // 目录操作
	String getPersonalFolder = "/sc/disk/getPersonalFolder";
	
	String getBackupPicFolder = "/sc/disk/getBackupPicFolder";   // 获取个人备份文件夹
	String getBackupPicCount = "/sc/disk/getBackupPicCount"; // 获取个人备份数量
	
	/**
	 * Recycle bin paths for permanent deletion and for restore, covering folders, files or both
	 * together.
	 */
	String deleteRecyclePersonalFolderAndFile = "/sc/disk/deleteRecyclePersonalFolderAndFile";
	String restorePersonalFolderAndFile = "/sc/disk/restorePersonalFolderAndFile";
	String restorePersonalFolder = "/sc/disk/restorePersonalFolder";
	String restorePersonalFile = "/sc/disk/restorePersonalFile";
	String deleteRecyclePersonalFolder = "/sc/disk/deleteRecyclePersonalFolder";
	String movePersonalFolder = "/sc/disk/movePersonalFolder";
	String movePersonalFile = "/sc/disk/movePersonalFile";

	/**
	 * Recycle bin listing, whole or paged.
	 */
	String getRecyclePersonalFolderAndFile = "/sc/disk/getRecyclePersonalFolderAndFile";
	String getPagedRecyclePersonalFolderAndFile = "/sc/disk/getPagedRecyclePersonalFolderAndFile";

	String checkPersonalFileUpload = "/sc/disk/checkPersonalFileUpload";
	String getParentPersonalFoldersByFile = "/sc/disk/getParentPersonalFoldersByFile";
	String getParentPersonalFoldersByFolder = "/sc/disk/getParentPersonalFoldersByFolder";
	String getParentPersonalFoldersAndSelfByFolder = "/sc/disk/getParentPersonalFoldersAndSelfByFolder";
	String updatePersonalFileThumb = "/sc/disk/updatePersonalFileThumb";
	String movePersonalFolderAndFile = "/sc/disk/movePersonalFolderAndFile";
	String updatePersonalFileRemark = "/sc/disk/updatePersonalFileRemark";
	String updatePersonalFolderRemark = "/sc/disk/updatePersonalFolderRemark";

	/**
	 * syncPersonalFile and checkSyncPersonalFile use /sc/disk/, while fetching unsynced files and
	 * updating sync status use /pub/disk/.
	 */
	String syncPersonalFile = "/sc/disk/syncPersonalFile";
	String getUnSyncPersonalFile = "/pub/disk/getUnSyncPersonalFile";
	String updatePersonalFileSyncStatus = "/pub/disk/updatePersonalFileSyncStatus";
	String checkSyncPersonalFile = "/sc/disk/checkSyncPersonalFile";
	String emptyPersonalRecycle = "/sc/disk/emptyPersonalRecycle";
	/**
	 * The constant name drops the ByUserId suffix that its path carries.
	 */
	String getPersonalDiskUsedSize = "/sc/disk/getPersonalDiskUsedSizeByUserId";
	String getPersonalFileHistory = "/sc/disk/getPersonalFileHistory";
	String getPersonalFileOfNoMd5 = "/pub/disk/getPersonalFileOfNoMd5";
	String getPersonalFilesByType = "/sc/disk/getPersonalFilesByType";
	String deleteRecyclePersonalFile = "/sc/disk/deleteRecyclePersonalFile";
	String saveSendFile = "/sc/disk/saveSendFile";
	String saveReceiveFile = "/sc/disk/saveReceiveFile";
	String savePersonalFile = "/sc/disk/savePersonalFile";
}
