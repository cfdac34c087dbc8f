package com.selrolin.oatos.dto.param;

/**
 * Names one folder. The id is boxed: a null id stands for the root folder.
 */
public class FolderIdParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private Long folderId;

	/**
	 * Unbox only after a null check, since null stands for the root.
	 */
	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

}
