package com.selrolin.oatos.dto.param;

import java.util.List;

/**
 * Ids of folders and files handled together. Both lists are stored as given; either may be null.
 */
public class FolderAndFileIdParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private List<Long> folderIdList;

	private List<Long> fileIdList;

	/**
	 * Both getters return the stored lists, so check each for null before iterating.
	 */
	public List<Long> getFolderIdList() {
		return folderIdList;
	}

	public void setFolderIdList(List<Long> folderIdList) {
		this.folderIdList = folderIdList;
	}

	public List<Long> getFileIdList() {
		return fileIdList;
	}

	public void setFileIdList(List<Long> fileIdList) {
		this.fileIdList = fileIdList;
	}

}
