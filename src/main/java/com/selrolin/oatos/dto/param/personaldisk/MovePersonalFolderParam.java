/*
 * Adds a destination folder id, toFolderId, to the inherited folder request; it stays null until
 * the setter runs.
 */
package com.selrolin.oatos.dto.param.personaldisk;

public class MovePersonalFolderParam extends PersonalFolderParam {
	private static final long serialVersionUID = 1L;
	private Long toFolderId;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
	}
}
