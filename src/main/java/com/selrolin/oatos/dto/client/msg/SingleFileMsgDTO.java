package com.selrolin.oatos.dto.client.msg;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * One file or folder in an EntFileMsgDTO: a file entry has fileId set and folderId null, a folder
 * entry the reverse; parentId is the folder that holds it.
 */
public class SingleFileMsgDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so that one of fileId and folderId can be null; check which one is set before
	 * unboxing.
	 */
	private Long fileId;
	private Long folderId;
	private Long parentId;
	private String name;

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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
