/*
 * Identifies one enterprise-disk file by id together with the version to act on.
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.FileIdParam;

public class EntFileParam extends FileIdParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 需要操作的文件的版本
	 */
	private long version;

	public EntFileParam() {

	}

	/**
	 * Argument order is userId, entId, fileId; version stays 0 unless setVersion is called.
	 */
	public EntFileParam(long userId, long entId, long fileId) {
		this.setUserId(userId);
		this.setEntId(entId);
		this.setFileId(fileId);
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
