package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * One chunk of a file download: bytes from start (inclusive) to end (exclusive) of the file.
 */
public class SectionDownloadParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private long fileId;

	/**
	 * onlinedisk or sharedisk
	 */
	private String type;

	private long start;

	private long end;

	private String token;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
