package com.galveza.business.moudle;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Copies files and folders from one disk (srcType) into folderId of another (destType); the types
 * are "onlinedisk" (personal) or "sharedisk" (enterprise).
 */
public class EntDiskCopyParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String srcType;
	private String destType;
	private long[] fileIds;
	private long[] folderIds;
	private long folderId;

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public String getDestType() {
		return destType;
	}

	public void setDestType(String destType) {
		this.destType = destType;
	}

	public long[] getFileIds() {
		return fileIds;
	}

	public void setFileIds(long[] fileIds) {
		this.fileIds = fileIds;
	}

	public long[] getFolderIds() {
		return folderIds;
	}

	public void setFolderIds(long[] folderIds) {
		this.folderIds = folderIds;
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}
}
