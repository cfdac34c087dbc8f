/*
 * Identifies one enterprise-disk folder by id together with the version to act on, mirroring
 * EntFileParam for folders.
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.FolderIdParam;

public class EntFolderParam extends FolderIdParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 需要操作的文件夹的版本
	 */
	private long version;

	public EntFolderParam() {

	}

	/**
	 * Argument order is userId, entId, folderId; version stays 0 unless setVersion is called.
	 */
	public EntFolderParam(long userId, long entId, long folderId) {
		this.setUserId(userId);
		this.setEntId(entId);
		this.setFolderId(folderId);
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
