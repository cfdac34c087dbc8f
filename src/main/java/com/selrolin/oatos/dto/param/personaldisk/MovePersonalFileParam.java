/*
 * Adds a destination folder id to the inherited file request fields; toFolderId is a boxed Long,
 * so it stays null until set.
 */
package com.selrolin.oatos.dto.param.personaldisk;

public class MovePersonalFileParam extends PersonalFileParam {
	private static final long serialVersionUID = 1L;
	private Long toFolderId;

	public Long getToFolderId() {
		return toFolderId;
	}

	public void setToFolderId(Long toFolderId) {
		this.toFolderId = toFolderId;
	}
}
