/*
 * Pairs a folder id with a version for the lists in EntFolderAndFileParam; it implements IBaseDTO
 * directly and carries no enterprise or user id.
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.IBaseDTO;

public class EntFolderVersion implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private long folderId;

	private long version;

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
