package com.selrolin.oatos.dto.param.permission;

import com.selrolin.oatos.dto.IBaseDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;

/**
 * One user's permission entry; the list in FolderPermissionParam is made of these items.
 */
public class UserPermissionItem implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive id, so an unset user reads as 0.
	 */
	private long userId;

	/**
	 * Stored as given and may be null. Nothing here stops two items naming the same user.
	 */
	private PermissionDTO permission;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public PermissionDTO getPermission() {
		return permission;
	}

	public void setPermission(PermissionDTO permission) {
		this.permission = permission;
	}
}
