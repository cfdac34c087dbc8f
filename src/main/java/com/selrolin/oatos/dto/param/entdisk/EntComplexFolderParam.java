/*
 * Adds a permission-check switch to a folder-id request; it starts true, so it reads false only
 * after setCheckPermission(false).
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.FolderIdParam;

public class EntComplexFolderParam extends FolderIdParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否进行权限校验，true表示检查权限，false表示不检查权限
	 */
	private boolean checkPermission = true;

	public boolean isCheckPermission() {
		return checkPermission;
	}

	public void setCheckPermission(boolean checkPermission) {
		this.checkPermission = checkPermission;
	}

}
