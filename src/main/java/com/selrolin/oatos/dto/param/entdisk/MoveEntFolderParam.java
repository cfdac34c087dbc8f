/*
 * Parameters for moving one versioned folder into the folder named by toFolderId, which reads 0
 * when unset.
 */
package com.selrolin.oatos.dto.param.entdisk;

public class MoveEntFolderParam extends EntFolderParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件夹移动到的目的文件夹的ID
	 */
	private long toFolderId;

	public long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(long toFolderId) {
		this.toFolderId = toFolderId;
	}

}
