/*
 * Request path constants for administrator operations, read statically since interface fields are
 * public static final.
 */
package com.selrolin.oatos.dto.status.url;

public interface AdminUrl {
	String getAdminList = "/sc/admin/getAdminList";
	String addAdmin = "/sc/admin/addAdmin";
	String changeAdmin = "/sc/admin/changeAdmin";
	String delAdmin = "/sc/admin/delAdmin";
	String getAdminFolderList = "/sc/admin/getAdminFolderList";
	String unlockAdmin = "/sc/admin/unlockAdmin";
	String lockAdmin = "/sc/admin/lockAdmin";
	String updateAdmin = "/sc/admin/updateAdmin";
	/**
	 * Only this path in the set starts with /pub/ instead of /sc/.
	 */
	String resetAdminPw = "/pub/admin/resetAdminPw";
}
