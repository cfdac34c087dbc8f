package com.selrolin.oatos.dto.param.sharelink;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Names the file to create a share link for.
 */
public class CreateFileLinkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset file id reads as 0 rather than null.
	 */
	private long fileId;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

}
