/*
 * Adds a FilePermission value to FolderAndFileIdParam's folder and file ids; the field is null
 * until set, so consumers must handle a missing permission.
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.FolderAndFileIdParam;
import com.selrolin.oatos.dto.status.FilePermission;

public class EntFolderAndFileIdParam extends FolderAndFileIdParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 企业分组的共享权限
	 */
	private FilePermission permission;

	public FilePermission getPermission() {
		return permission;
	}

	public void setPermission(FilePermission permission) {
		this.permission = permission;
	}

}
