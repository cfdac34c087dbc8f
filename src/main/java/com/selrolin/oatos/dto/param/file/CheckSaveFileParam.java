package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Asks whether a file may be saved: the file and version it replaces, the target folder and the
 * size.
 */
public class CheckSaveFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * fileId, version and folderId are boxed, so each may be left null. Only size is primitive,
	 * and it defaults to 0.
	 */
	private Long fileId;

	private Long version;

	private Long folderId;

	private long size;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
