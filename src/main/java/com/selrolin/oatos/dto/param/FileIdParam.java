package com.selrolin.oatos.dto.param;

/**
 * Names one file. The id is boxed, so it stays null until set.
 */
public class FileIdParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private Long fileId;

	public Long getFileId() {
		return fileId;
	}

	/**
	 * Accepts null, which puts the param back in its unset state.
	 */
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

}
