package com.selrolin.oatos.dto.client;

import com.selrolin.oatos.dto.client.conference.ConferenceDocDTO;

import java.util.Date;

/**
 * A file on a disk. type tells the disk: "onlinedisk" (personal), "sharedisk" (enterprise) or
 * another kind such as "conferenceDoc". folderId and shareLinkId are boxed: null means none.
 */
public class FileDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private long fileId;
	private long entId;
	private long userId;
	private Long folderId;
	private String guid;
	private String name;
	private long size;
	private String path;
	private String type;
	private Date createTime;
	private Date updateTime;
	private int deleted;
	private String thumb;
	private String remark;
	private int pageCount;
	private String fileStatus;
	private int failCount;
	private Long shareLinkId;

	public FileDTO() {
	}

	/**
	 * Copies every field of the given file.
	 */
	public FileDTO(FileDTO fileDTO) {
		this.fileId = fileDTO.fileId;
		this.entId = fileDTO.entId;
		this.userId = fileDTO.userId;
		this.folderId = fileDTO.folderId;
		this.guid = fileDTO.guid;
		this.name = fileDTO.name;
		this.size = fileDTO.size;
		this.path = fileDTO.path;
		this.type = fileDTO.type;
		this.createTime = fileDTO.createTime;
		this.updateTime = fileDTO.updateTime;
		this.deleted = fileDTO.deleted;
		this.thumb = fileDTO.thumb;
		this.remark = fileDTO.remark;
		this.pageCount = fileDTO.pageCount;
		this.fileStatus = fileDTO.fileStatus;
		this.failCount = fileDTO.failCount;
		this.shareLinkId = fileDTO.shareLinkId;
	}

	/**
	 * A conference document as a file: the conference id goes in folderId, and a type other than
	 * "onlinedisk" or "sharedisk" becomes "conferenceDoc" (as in ViewFileDTO).
	 */
	public FileDTO(ConferenceDocDTO docDTO) {
		this.fileId = docDTO.getDiskFileId();
		this.entId = docDTO.getEnterpriseId();
		this.userId = docDTO.getUserId();
		this.folderId = docDTO.getConferenceId();
		this.name = docDTO.getName();
		this.guid = docDTO.getGuid();
		this.size = docDTO.getSize();
		this.pageCount = docDTO.getPageCount();
		if ("onlinedisk".equals(docDTO.getType()) || "sharedisk".equals(docDTO.getType())) {
			this.type = docDTO.getType();
		} else {
			this.type = "conferenceDoc";
		}
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(String fileStatus) {
		this.fileStatus = fileStatus;
	}

	public int getFailCount() {
		return failCount;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public Long getShareLinkId() {
		return shareLinkId;
	}

	public void setShareLinkId(Long shareLinkId) {
		this.shareLinkId = shareLinkId;
	}
}
