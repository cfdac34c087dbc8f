package com.selrolin.oatos.dto.param;

import java.util.List;

/**
 * The batch form of FileIdParam. The list is stored as given, with no copy.
 */
public class FileIdsParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private List<Long> fileIds;

	public List<Long> getFileIds() {
		return fileIds;
	}

	/**
	 * Later changes the caller makes to this list show through the param.
	 */
	public void setFileIds(List<Long> fileIds) {
		this.fileIds = fileIds;
	}

}
