/*
 * Batch request that names several folders and files at once, each paired with its version through
 * EntFolderVersion and EntFileVersion entries, on top of BaseParam's ids.
 */
package com.selrolin.oatos.dto.param.entdisk;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

public class EntFolderAndFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Both lists are null until set and are kept by reference.
	 */
	private List<EntFolderVersion> folderList;

	private List<EntFileVersion> fileList;

	public List<EntFolderVersion> getFolderList() {
		return folderList;
	}

	public void setFolderList(List<EntFolderVersion> folderList) {
		this.folderList = folderList;
	}

	public List<EntFileVersion> getFileList() {
		return fileList;
	}

	public void setFileList(List<EntFileVersion> fileList) {
		this.fileList = fileList;
	}

}
