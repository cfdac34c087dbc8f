/*
 * Holds five independent request fields with plain accessors and no checks; fileId and folderId
 * are boxed so either can be null, while currentPage is a primitive int that reads 0 until set.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * The older form of the view request, read by ViewFileParam(OldViewFileParam).
 */
public class OldViewFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private Long fileId;

	private Long folderId;

	private String guid;

	/**
	 * type is a free string; no disk type value is checked here.
	 */
	private String type;

	private int currentPage;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
