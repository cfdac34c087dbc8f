/*
 * Request path constants for blocking users and for enterprise block entries, all under
 * /sc/block/.
 */
package com.selrolin.oatos.dto.status.url;

public interface BlockListUrl {
	/**
	 * The path's last segment is blockUser, not addBlockUser, so search by the path string.
	 */
	String addBlockUser = "/sc/block/blockUser";
	String deleteBlockUser = "/sc/block/deleteBlockUser";
	String getBlockUserIdsByUserId = "/sc/block/getBlockUserIdsByUserId";
	String updateEntBlock = "/sc/block/updateEntBlock";
	String deleteEntBlock = "/sc/block/deleteEntBlock";
}
