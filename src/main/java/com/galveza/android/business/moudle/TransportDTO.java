package com.galveza.android.business.moudle;

import com.galveza.business.moudle.UploadTag;
import com.selrolin.oatos.dto.IBaseDTO;
import com.selrolin.oatos.dto.Json;

/**
 * One row of the transfer list. type 1 is a download, 2 an upload; status is "unFinish",
 * "finish" or "error"; fsize is the bytes done of ssize. tag holds JSON: the file DTO for a
 * download, or an UploadTag for an upload not yet done.
 */
public class TransportDTO implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private long id;
	private long entId;
	private long userId;
	private long type;
	private long kind;
	private String name;
	private String path;
	/**
	 * Example: an fsize of 512000 of an ssize of 2048000 is 25% done. ssize can be 0 before the
	 * size is known.
	 */
	private long fsize;
	private long ssize;
	private String status;
	private long taskStatus;
	private String guid;
	private long fileId;
	/**
	 * This is the only boxed id, so it can be null where the long ids default to 0.
	 */
	private Long folderId;
	private String error;
	private String tag;
	private String server_dto;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public long getKind() {
		return kind;
	}

	public void setKind(long kind) {
		this.kind = kind;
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

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public long getSsize() {
		return ssize;
	}

	public void setSsize(long ssize) {
		this.ssize = ssize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(long taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getServer_dto() {
		return server_dto;
	}

	public void setServer_dto(String server_dto) {
		this.server_dto = server_dto;
	}

	/**
	 * The tag read as an UploadTag, or null when there is no tag or it is not JSON.
	 */
	public UploadTag parseUploadTag() {
		// A blank or whitespace-only tag gives null without parsing.
		if (tag == null || tag.trim().length() == 0) {
			return null;
		}
		// A download's tag holds a file DTO, so this reading fits only uploads, type 2.
		return Json.fromJsonAsObject(tag, UploadTag.class);
	}
}
