/*
 * Holds seven fields of a file request with plain accessors and no checks or derived values; which
 * of fileId, folderId, linkId and path a request uses is left to the code that reads it.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * The query of a file request, copied by the from methods of CheckFileParam, FileDownloadParam and
 * ZipFileDownloadParam. The ids are boxed, so null means not given.
 */
public class ReqQueryParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String type;

	private String token;

	private Long fileId;

	private Long folderId;

	/**
	 * linkId, like fileId and folderId, throws NullPointerException if a null value is unboxed
	 * into a long.
	 */
	private Long linkId;

	private String path;

	/**
	 * Primitive boolean, so a query built without it reads false; unlike the ids it cannot be left
	 * unset.
	 */
	private boolean checkDownPermission;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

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

	public Long getLinkId() {
		return linkId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isCheckDownPermission() {
		return checkDownPermission;
	}

	public void setCheckDownPermission(boolean checkDownPermission) {
		this.checkDownPermission = checkDownPermission;
	}
}
