package com.selrolin.oatos.dto.param.personaldisk;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * Carries batches of personal folder and file ids. Unlike the enterprise form, no versions are
 * sent. Either list may be null.
 */
public class PersonalFolderAndFileParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	/**
	 * Ids only, with no versions. Both lists are kept as given, so later changes by the caller
	 * show here.
	 */
	private List<Long> folderList;
	private List<Long> fileList;

	public List<Long> getFolderList() {
		return folderList;
	}

	public void setFolderList(List<Long> folderList) {
		this.folderList = folderList;
	}

	public List<Long> getFileList() {
		return fileList;
	}

	public void setFileList(List<Long> fileList) {
		this.fileList = fileList;
	}
}
