package com.selrolin.oatos.dto.param.sharelink;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Names the folder to create a share link for.
 */
public class CreateFolderLinkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset folder id reads as 0 rather than null.
	 */
	private long folderId;

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

}
