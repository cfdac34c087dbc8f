package com.selrolin.oatos.dto.client.conference;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * A document shared in a conference. diskFileId is the file on its disk; type tells the disk
 * ("onlinedisk" or "sharedisk") or another source.
 */
public class ConferenceDocDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private long conferenceId;
	/**
	 * Meaningful only together with type, which says which disk this id belongs to.
	 */
	private long diskFileId;
	private String type;
	private long userId;
	private long enterpriseId;
	private String name;
	private String guid;
	/**
	 * A long, so sizes past Integer.MAX_VALUE fit.
	 */
	private long size;
	/**
	 * Primitive, so 0 when the reply does not give it.
	 */
	private int pageCount;

	public long getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(long conferenceId) {
		this.conferenceId = conferenceId;
	}

	public long getDiskFileId() {
		return diskFileId;
	}

	public void setDiskFileId(long diskFileId) {
		this.diskFileId = diskFileId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
