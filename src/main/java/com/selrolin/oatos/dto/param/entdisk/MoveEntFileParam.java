/*
 * Parameters for moving one versioned file, adding the destination folder id to EntFileParam; it
 * reads 0 when unset.
 */
package com.selrolin.oatos.dto.param.entdisk;

public class MoveEntFileParam extends EntFileParam {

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
