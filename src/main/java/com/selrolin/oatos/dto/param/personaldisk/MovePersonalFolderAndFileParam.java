/*
 * Extends the inherited folder-and-file request with a destination folder id; toFolderId is a Long
 * and is null when never set.
 */
package com.selrolin.oatos.dto.param.personaldisk;

public class MovePersonalFolderAndFileParam extends PersonalFolderAndFileParam {
	private static final long serialVersionUID = 1L;
	private Long toFolderId;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
	}
}
