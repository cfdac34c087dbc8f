/*
 * Bundles folder, file, parent and source folder ids for a remind check, on top of the BaseParam
 * fields.
 */
package com.selrolin.oatos.dto.param.remind;

import com.selrolin.oatos.dto.param.BaseParam;

public class CheckEntRemindedParam extends BaseParam{

	private static final long serialVersionUID = 1L;
	private Long folderId;
	private Long fileId;
	/**
	 * Only this id is primitive, so it defaults to 0, while the three Long ids stay null until
	 * set, letting a caller tell an unset folder, file or source folder apart.
	 */
	private long parentId;
	private Long fromFolderId;
	
	
	public Long getFolderId() {
		return folderId;
	}
	public Long getFileId() {
		return fileId;
	}
	public long getParentId() {
		return parentId;
	}
	public Long getFromFolderId() {
		return fromFolderId;
	}
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public void setFromFolderId(Long fromFolderId) {
		this.fromFolderId = fromFolderId;
	}
}
