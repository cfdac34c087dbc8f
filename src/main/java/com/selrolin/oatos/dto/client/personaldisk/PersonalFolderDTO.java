package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.FolderDTO;

/**
 * A folder on the personal disk, owned by userId.
 */
public class PersonalFolderDTO extends FolderDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, unlike the inherited boxed ids, so an unset owner reads as 0.
	 */
	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
