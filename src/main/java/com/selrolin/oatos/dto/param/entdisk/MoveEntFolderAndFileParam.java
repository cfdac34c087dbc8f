/*
 * Parameters for moving a batch of versioned folders and files into the single destination folder
 * given by toFolderId.
 */
package com.selrolin.oatos.dto.param.entdisk;

public class MoveEntFolderAndFileParam extends EntFolderAndFileParam {

	private static final long serialVersionUID = 1L;
	/**
	 * 文件移动到的目的文件夹的ID
	 */
	private long toFolderId;

	public long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(long toFolderId) {
		this.toFolderId = toFolderId;
	}
}
