/*
 * Serializable record that ties a file id to an enterprise id and a user id, with an optional guid
 * and a download flag. The shorter constructors leave guid null and download false.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;

public class FavoriteDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private long entId;
	private long userId;
	private long fileId;
	private String guid;
	private boolean download;

	public FavoriteDTO() {

	}

	public FavoriteDTO(long entId, long userId, long fileId) {
		this.entId = entId;
		this.userId = userId;
		this.fileId = fileId;
	}

	/**
	 * This constructor leaves guid null.
	 */
	public FavoriteDTO(long entId, long userId, long fileId, boolean download) {
		this.entId = entId;
		this.userId = userId;
		this.fileId = fileId;
		this.download = download;
	}

	/**
	 * The only constructor that sets every field.
	 */
	public FavoriteDTO(long entId, long userId, long fileId, String guid,
			boolean download) {
		this.entId = entId;
		this.userId = userId;
		this.fileId = fileId;
		this.guid = guid;
		this.download = download;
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

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

}
