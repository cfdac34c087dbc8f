package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;

/**
 * One change on the enterprise disk: who did which operation (a FileOperation name such as
 * "NewFolder" or "UploadFile") on which file or folder. fileId is null for a folder entry;
 * parentId is the folder that holds the entry.
 */
public class EntDiskHistoryDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed and null for folder entries, so test for null before unboxing; unboxing null throws
	 * NullPointerException.
	 */
	private Long fileId;
	private Long folderId;
	private Long parentId;
	private String name;
	/**
	 * Kept as the operation's name string, so it is compared as text and a name not in
	 * FileOperation is still stored.
	 */
	private String operation;
	private String userName;
	private Date updateTime;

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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
