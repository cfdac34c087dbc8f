package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * Copies personal files into an enterprise folder. The id list is stored as given, with no copy.
 */
public class SharePersonFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 目标企业文件夹id
	 */
	private Long folderId;

	/**
	 * 个人文件id
	 */
	private List<Long> fileIds;

	public Long getFolderId() {
		return folderId;
	}

	/**
	 * Boxed, so an unset target folder stays null rather than 0.
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public List<Long> getFileIds() {
		return fileIds;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show in this request.
	 */
	public void setFileIds(List<Long> fileIds) {
		this.fileIds = fileIds;
	}

}
