package com.selrolin.oatos.dto.client;

import java.util.Date;

/**
 * A folder on a disk. folderId, parentId and shareLinkId are boxed: null means none (the root
 * folder the app builds itself has folderId -1).
 */
public class FolderDTO extends BaseDTO {

	/**
	 * A fixed serialization id; without it Java derives one from the class shape, so any added or
	 * removed field would change it.
	 */
	private static final long serialVersionUID = 1L;

	private Long folderId;
	private Long parentId;
	private String name;
	private String path;
	private String remark;
	/**
	 * An int rather than a boolean, so an unset value reads as 0 and callers compare numbers, not
	 * true or false.
	 */
	private int deleted;
	private Date createTime;
	private Date updateTime;
	/**
	 * Defaults to false, so a folder counts as a user folder unless the flag is set.
	 */
	private boolean sysFolder;
	private Long shareLinkId;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * System folders cannot be renamed or deleted by the user.
	 */
	public boolean isSysFolder() {
		return sysFolder;
	}

	public void setSysFolder(boolean sysFolder) {
		this.sysFolder = sysFolder;
	}

	public Long getShareLinkId() {
		return shareLinkId;
	}

	public void setShareLinkId(Long shareLinkId) {
		this.shareLinkId = shareLinkId;
	}
}
