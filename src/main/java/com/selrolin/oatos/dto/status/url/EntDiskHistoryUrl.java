/*
 * Request path constants for enterprise disk version history: listing file and folder histories,
 * viewing a version's detail, fetching a file by version, restoring versions and deleting file
 * history.
 */
package com.selrolin.oatos.dto.status.url;

public interface EntDiskHistoryUrl {
	String getEntDiskHistory = "/sc/entDisk/getEntDiskHistory";
	String getEntFileHistory = "/sc/entDisk/getEntFileHistory";
	String getEntFolderHistory = "/sc/entDisk/getEntFolderHistory";
	String getEntFolderVersionDetail = "/sc/entDisk/getEntFolderVersionDetail";
	String restoreEntFolderVersion = "/sc/entDisk/restoreEntFolderVersion";
	String deleteEntFileHistory = "/sc/entDisk/deleteEntFileHistory";

	/**
	 * File-level counterparts of the folder version detail and restore paths above.
	 */
	String getEntFileVersionDetail = "/sc/entDisk/getEntFileVersionDetail";
	String getEntFileByVersion = "/sc/entDisk/getEntFileByVersion";
	String restoreEntFileVersion = "/sc/entDisk/restoreEntFileVersion";
}
