/*
 * Request path constants for enterprise folder permissions, grouped into checks, per-user and
 * per-folder reads and updates, and roles. All sit under /sc/entDisk/ and are read statically as
 * interface constants.
 */
package com.selrolin.oatos.dto.status.url;

public interface PermissionUrl {
	String checkEntFoldersPermission = "/sc/entDisk/checkEntFoldersPermission";
	String checkEntFolderPermission = "/sc/entDisk/checkEntFolderPermission";
	String checkEntFolderPermissions = "/sc/entDisk/checkEntFolderPermissions";

	/**
	 * Permissions can be read from either side: the users of a folder or the folders of a user.
	 */
	String getUserPermissionsByFolderId = "/sc/entDisk/getUserPermissionsByFolderId";
	String getFolderPermissionsByUserId = "/sc/entDisk/getFolderPermissionsByUserId";
	String updateFolderPermission = "/sc/entDisk/updateFolderPermission";
	String updateUserPermission = "/sc/entDisk/updateUserPermission";
	String updateSingleUserFolderPermission = "/sc/entDisk/updateSingleUserFolderPermission";

	/**
	 * Role paths cover creating, renaming, deleting and reading roles, plus the folder permissions
	 * and users tied to a role.
	 */
	String createRole = "/sc/entDisk/createRole";
	String renameRole = "/sc/entDisk/renameRole";
	String deleteRoleById = "/sc/entDisk/deleteRoleById";
	String getRoleById = "/sc/entDisk/getRoleById";
	String getRoleList = "/sc/entDisk/getRoleList";
	String getFolderPermissionsByRoleId = "/sc/entDisk/getFolderPermissionsByRoleId";
	String getUsersByRoleId = "/sc/entDisk/getUsersByRoleId";
	String getFolderPermissionsAndUserByRoleId = "/sc/entDisk/getFolderPermissionsAndUserByRoleId";
	String updateRolePermission = "/sc/entDisk/updateRolePermission";
}
