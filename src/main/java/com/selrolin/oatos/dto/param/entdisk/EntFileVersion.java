package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * A pair of file id and version, used as one element of EntFolderAndFileParam.fileList.
 */
public class EntFileVersion implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private long fileId;

	/**
	 * Primitive like fileId, so both read as 0 until set; set them as a pair.
	 */
	private long version;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
